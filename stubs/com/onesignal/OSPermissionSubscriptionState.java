// Stand-in for OneSignal's OSPermissionSubscriptionState, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSPermissionSubscriptionState extends OSState {
    OSPermissionSubscriptionState(JSONObject json) {
        super(json);
    }
}
