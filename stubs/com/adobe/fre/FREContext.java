// Stand-in for the Adobe AIR runtime's FREContext: status events are written to the log.
package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

import air.com.adobe.appentry.AppEntry;

public abstract class FREContext {
    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** The runtime's activity, while it runs. */
    public Activity getActivity() {
        return AppEntry.running;
    }

    public void dispatchStatusEventAsync(String code, String level) {
        Log.i("FREContext", code + " " + level);
    }
}
