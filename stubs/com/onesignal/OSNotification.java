// Stand-in for OneSignal's OSNotification, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification extends OSState {
    OSNotification(JSONObject json) {
        super(json);
    }
}
