// Stand-in for OneSignal's OSEmailSubscriptionStateChanges, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSEmailSubscriptionStateChanges extends OSState {
    OSEmailSubscriptionStateChanges(JSONObject json) {
        super(json);
    }
}
