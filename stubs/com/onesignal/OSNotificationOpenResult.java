// Stand-in for OneSignal's OSNotificationOpenResult, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationOpenResult extends OSState {
    OSNotificationOpenResult(JSONObject json) {
        super(json);
    }
}
