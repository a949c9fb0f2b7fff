// Stand-in for OneSignal's OSPermissionStateChanges, as JSON.
package com.onesignal;

import org.json.JSONObject;

public class OSPermissionStateChanges extends OSState {
    OSPermissionStateChanges(JSONObject json) {
        super(json);
    }
}
