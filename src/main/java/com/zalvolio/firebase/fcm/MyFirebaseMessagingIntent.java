/*
 * Turns the extras of the starting intent into a JSON object and places that JSON in the authority
 * of a URI whose scheme is the app's package name. It then starts an ACTION_VIEW intent for that
 * URI. Every lifecycle step is traced, and the activity finishes on its first onPause.
 */
package com.zalvolio.firebase.fcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingIntent extends Activity {

    private void toTrace(String message){
        // fall back to logcat when the extension's tracer is not available
        try{
            com.zalvolio.dependency.overrideAir.MyExtension.toTrace(Constants.ANE_NAME, this.getClass().getSimpleName(), message);
        }catch (Error e){
            Log.d(Constants.ANE_NAME, this.getClass().getSimpleName()+ "|||" + message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toTrace("onCreate");
        Intent startIntent = getIntent();
        Bundle bundle = startIntent.getExtras();

        // Logs each extra before conversion; this requires getExtras() to be non-null.
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            assert value != null;
            toTrace("key = " + key + " value = " + value.toString());
        }


        JSONObject payload = new JSONObject();
        for (String key : bundle.keySet()) {
            try {
                // JSONObject.wrap is available from API 19 and converts collections, arrays and
                // maps into JSON values; older versions store the raw value. A key that cannot be
                // stored is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    payload.put(key, JSONObject.wrap(bundle.get(key)));
                }else{
                    payload.put(key, bundle.get(key));
                }
            } catch (JSONException ignored) { }
        }


        toTrace("build intent start...");
        Uri.Builder uri = new Uri.Builder();
        // For example, extras {title: Hi} give a URI with the package name as scheme and
        // {"title":"Hi"} as authority.
        uri.scheme(getPackageName());
        uri.authority(payload.toString());
        Intent intent = new Intent(
                Intent.ACTION_VIEW,
                uri.build()
        );
        // NEW_TASK together with CLEAR_TOP clears any activities above an existing instance of the
        // target before showing it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

        toTrace("build intent finished");
        toTrace("startActivity started...");
        startActivity(intent);
        toTrace("startActivity finished");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        toTrace("onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        toTrace("onNewIntent");
    }

    @Override
    protected void onPause() {
        super.onPause();
        toTrace("onPause");
        // Finishing here ends this activity as soon as the started activity comes forward.
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        toTrace("onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        toTrace("onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        toTrace("onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        toTrace("onStop");
    }

}
