// Part of the OneSignal stand-in: a state, change or notification, kept as the JSON it reports.
package com.onesignal;

import org.json.JSONObject;

class OSState {
    private final JSONObject json;

    OSState(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJSONObject() {
        return json;
    }
}
