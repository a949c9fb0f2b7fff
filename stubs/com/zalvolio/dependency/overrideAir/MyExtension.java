// Stand-in for the dependency extension: traces to the log; no licence is ever registered.
package com.zalvolio.dependency.overrideAir;

import android.util.Log;

public class MyExtension {
    public static void toTrace(String aneName, String className, String message) {
        Log.d(aneName, className + "|||" + message);
    }

    public static boolean hasAnyDemoAne() {
        return false;
    }

    public static boolean isAneRegistered(String aneName) {
        return false;
    }
}
