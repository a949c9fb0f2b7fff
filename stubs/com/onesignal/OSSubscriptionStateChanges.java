// Stand-in for OneSignal's OSSubscriptionStateChanges, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSSubscriptionStateChanges extends OSState {
    OSSubscriptionStateChanges(JSONObject json) {
        super(json);
    }
}
