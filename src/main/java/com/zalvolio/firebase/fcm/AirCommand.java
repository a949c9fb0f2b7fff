/*
 * Routes string commands from an AIR native extension call to Firebase Messaging, Android
 * notification-channel and OneSignal operations. call() matches argv[0] to the commands enum and
 * reads any further arguments by position. Query commands return a value; every other command
 * returns null. Asynchronous outcomes arrive later as an event code plus a string payload through
 * MyExtension.toDispatch: token lookups, topic changes, tags, email, posted notifications, and
 * OneSignal permission, subscription and email state changes. The helpers share the activity,
 * refreshed on each call, and shared preferences, opened once, which hold the queued data messages
 * and the refreshed-token state.
 */
package com.zalvolio.firebase.fcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalvolio.Conversions;
import com.onesignal.OSEmailSubscriptionObserver;
import com.onesignal.OSEmailSubscriptionStateChanges;
import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * initSDK registers this same instance as the OneSignal permission, subscription and email
 * observer, so the three onOS...Changed methods below receive events only from that point on.
 */
public class AirCommand implements FREFunction, OSPermissionObserver, OSSubscriptionObserver, OSEmailSubscriptionObserver{
    /**
     * Constant names must match argv[0] exactly, including case, because call() uses valueOf; for
     * example the AIR side must send "setlocationshared" all in lower case.
     */
    private enum commands {
        isTestVersion, getDataMessagesStack, getInstanceId, checkIfTokenRefreshed,
        subscribeToTopic, unsubscribeFromTopic, setAutoInitEnabled, getAutoInitEnabled,
        isBackgroundRestricted, createNotificationChannel,
        // oneSignal
        getRequiresUserPrivacyConsent, setRequiresUserPrivacyConsent, consentGranted,
        setLogLevel, initSDK,
        setInFocusDisplayType, getInFocusDisplayType,
        getPermissionSubscriptionState, getTags, sendTag, sendTags,
        deleteTag, deleteTags, setSubscription,
        setEmail, logoutEmail,
        setExternalUserId, removeExternalUserId,
        setlocationshared, promptLocation,
        postNotification, cancelNotification,
        clearOneSignalNotifications, enableVibrate, enableSound
    }
    /**
     * Replaced from the FREContext on every call. It is the context for channel creation, the demo
     * dialog and OneSignal.startInit.
     */
    private Activity _activity;
    /**
     * Opened on the first call and then kept. It stores the queued data-message array and the
     * refreshed-token flag and value.
     */
    private SharedPreferences _prefs;

    private Boolean isBackgroundRestricted(){
        // background restriction is not checked; always reported as unrestricted
        return false;
    }

    /**
     * Returns at once. ON_TOKEN is sent later with "token|||<token>" on success or
     * "error|||<message>" on failure.
     */
    private void getInstanceId(){
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            MyExtension.toDispatch(Constants.ON_TOKEN, "token|||" + result.getToken());
        })
          .addOnFailureListener(e -> {
            MyExtension.toDispatch(Constants.ON_TOKEN, "error|||" + e.getMessage());
        });
    }

    /**
     * Sends the stored token only while the refreshed flag is true, then clears the flag so each
     * refresh is reported once. When the flag is false nothing is sent.
     */
    private void checkIfTokenRefreshed(){
        if (_prefs.getBoolean(Constants.KEY_IS_TOKEN_REFRESHED, false)){
            MyExtension.toDispatch(Constants.TOKEN_REFRESHED, _prefs.getString(Constants.KEY_TOKEN, "this def value will always be overriden by the real token."));
            _prefs.edit().putBoolean(Constants.KEY_IS_TOKEN_REFRESHED, false).apply();
        }
    }

    /**
     * The result arrives later as ON_SUBSCRIBE with "<topic>|||true" or "<topic>|||false"; for
     * example, a successful subscribe to news gives "news|||true".
     */
    private void subscribeToTopic(String topic){
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(task -> {
            if (task.isSuccessful()){
                MyExtension.toDispatch(Constants.ON_SUBSCRIBE, topic + "|||" + "true");
            }else{
                MyExtension.toDispatch(Constants.ON_SUBSCRIBE, topic + "|||" + "false");
            }
        });
    }

    /**
     * Reports in the same "<topic>|||true/false" form as subscribeToTopic, but under
     * ON_UNSUBSCRIBE.
     */
    private void unsubscribeFromTopic(String topic){
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()){
                        MyExtension.toDispatch(Constants.ON_UNSUBSCRIBE, topic + "|||" + "true");
                    }else{
                        MyExtension.toDispatch(Constants.ON_UNSUBSCRIBE, topic + "|||" + "false");
                    }
                });
    }

    /**
     * aChannel is a JSON object, and every key read below must be present. A missing or mistyped
     * key throws JSONException; call() traces its message and the channel is not created.
     */
    private void createNotificationChannel(String aChannel) throws JSONException {
        // Notification channels exist from API 26 (O); on older versions the request is only
        // traced.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            JSONObject ch = new JSONObject(aChannel);

            // Values 1 to 5 map to MIN, LOW, DEFAULT, HIGH and MAX. Any other number, including 0,
            // keeps IMPORTANCE_NONE.
            int importance = NotificationManager.IMPORTANCE_NONE;
            switch (ch.getInt("importance")) {
                case 1:
                    importance = NotificationManager.IMPORTANCE_MIN;
                    break;
                case 2:
                    importance = NotificationManager.IMPORTANCE_LOW;
                    break;
                case 3:
                    importance = NotificationManager.IMPORTANCE_DEFAULT;
                    break;
                case 4:
                    importance = NotificationManager.IMPORTANCE_HIGH;
                    break;
                case 5:
                    importance = NotificationManager.IMPORTANCE_MAX;
                    break;
            }

            NotificationChannel channel = new NotificationChannel(ch.getString("id"), ch.getString("name"), importance);

            // custom sound
            String customRaw = ch.getString("rawSound");
            if (customRaw.length()>0){
                AudioAttributes att = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .build();

                channel.setSound(Uri.parse("android.resource://"
                        + _activity.getApplicationContext().getPackageName() + "/raw/" + customRaw), att);
            }

            // light color
            if (ch.getString("lightColor").length()>0){
                // The string is parsed by Color.parseColor, e.g. "#FF0000"; an empty string leaves
                // the light color unset.
                channel.setLightColor(Color.parseColor(ch.getString("lightColor")));
            }

            // group id
            String grpId = ch.getString("groupId");
            if (grpId.length()>0){
                channel.setGroup(grpId);
            }

            // lockscreen visibility
            int visibility = ch.getInt("lockscreenVisibility");
            // VISIBILITY_NO_OVERRIDE (-1000) or lower leaves the system default visibility.
            if (visibility > NotificationManager.VISIBILITY_NO_OVERRIDE){
                channel.setLockscreenVisibility(visibility);
            }

            // channel's description
            String desc = ch.getString("desc");
            if (desc.length()>0){
                channel.setDescription(desc);
            }


            // light
            channel.enableLights(ch.getBoolean("isLightsEnabled"));
            // vibration
            channel.enableVibration(ch.getBoolean("isVibrationEnabled"));
            channel.setBypassDnd(ch.getBoolean("bypassDnd"));
            channel.setShowBadge(ch.getBoolean("showBadge"));


            // Each entry is read as an int and widened to long. For example, [0,250,100,250]
            // becomes a four-element pattern, and an empty array gives an empty pattern.
            JSONArray vibrate = ch.getJSONArray("vibrationPattern");
            long[] vibrationPattern = new long[vibrate.length()];
            for (int i=0; i<vibrate.length(); i++){
                vibrationPattern[i] = vibrate.getInt(i);
            }
            channel.setVibrationPattern(vibrationPattern);

            NotificationManager notificationManager = (NotificationManager) _activity.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }else{
            toTrace("Android API is lower than 26. You don't need to call createNotificationChannel at all. This will be ignored.");
        }
    }

    /*
    * ==========================================================================================
    *   OneSignal
    * ==========================================================================================
    * */

    private void consentGranted(Boolean yes){
        OneSignal.provideUserConsent(yes);
    }

    private Boolean getRequiresUserPrivacyConsent(){
        return OneSignal.requiresUserPrivacyConsent();
    }

    /**
     * props must contain autoPromptLocation, inFocusDisplayOption, disableGmsMissingPrompt,
     * unsubscribeWhenNotificationsAreDisabled and filterOtherGCMReceivers. If a key is missing,
     * the exception is thrown before builder.init(): the SDK is not started, no observers are
     * added, and only the message is traced.
     */
    private void initSDK(String props){
        try {
            JSONObject obj = new JSONObject(props);

            OneSignal.Builder builder = OneSignal.startInit(_activity);
            builder.autoPromptLocation(obj.getBoolean("autoPromptLocation"));

            //OSInFocusDisplayOption
            OneSignal.OSInFocusDisplayOption inFocusDisplayOption = OneSignal.OSInFocusDisplayOption.None;
            // 0, 1 and 2 map to None, InAppAlert and Notification; other values stay None, the
            // same mapping as setInFocusDisplayType.
            switch (obj.getInt("inFocusDisplayOption")){
                case 0:
                    inFocusDisplayOption = OneSignal.OSInFocusDisplayOption.None;
                    break;
                case 1:
                    inFocusDisplayOption = OneSignal.OSInFocusDisplayOption.InAppAlert;
                    break;
                case 2:
                    inFocusDisplayOption = OneSignal.OSInFocusDisplayOption.Notification;
                    break;
            }
            builder.inFocusDisplaying(inFocusDisplayOption);

            builder.disableGmsMissingPrompt(obj.getBoolean("disableGmsMissingPrompt"));
            builder.unsubscribeWhenNotificationsAreDisabled(obj.getBoolean("unsubscribeWhenNotificationsAreDisabled"));
            builder.filterOtherGCMReceivers(obj.getBoolean("filterOtherGCMReceivers"));
            builder.setNotificationReceivedHandler(new ReceivedHandler());
            builder.setNotificationOpenedHandler(new OpenedHandler());

            builder.init();

            // The observers are added only after init succeeds, so state changes from then on
            // reach this instance.
            OneSignal.addPermissionObserver(this);
            OneSignal.addSubscriptionObserver(this);
            OneSignal.addEmailSubscriptionObserver(this);
        } catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    /**
     * Both levels use the scale 0 NONE, 1 FATAL, 2 ERROR, 3 WARN, 4 INFO, 5 DEBUG, 6 VERBOSE, and
     * out-of-range values give NONE. For example, setLogLevel(5, 0) sets DEBUG console logging and
     * no visual logging.
     */
    private void setLogLevel(int consoleLoggingLevel, int visualLoggingLevel){
        OneSignal.LOG_LEVEL cLog = OneSignal.LOG_LEVEL.NONE;
        OneSignal.LOG_LEVEL vLog = OneSignal.LOG_LEVEL.NONE;

        switch (consoleLoggingLevel){
            case 0:
                cLog = OneSignal.LOG_LEVEL.NONE;
                break;
            case 1:
                cLog = OneSignal.LOG_LEVEL.FATAL;
                break;
            case 2:
                cLog = OneSignal.LOG_LEVEL.ERROR;
                break;
            case 3:
                cLog = OneSignal.LOG_LEVEL.WARN;
                break;
            case 4:
                cLog = OneSignal.LOG_LEVEL.INFO;
                break;
            case 5:
                cLog = OneSignal.LOG_LEVEL.DEBUG;
                break;
            case 6:
                cLog = OneSignal.LOG_LEVEL.VERBOSE;
                break;
        }

        switch (visualLoggingLevel){
            case 0:
                vLog = OneSignal.LOG_LEVEL.NONE;
                break;
            case 1:
                vLog = OneSignal.LOG_LEVEL.FATAL;
                break;
            case 2:
                vLog = OneSignal.LOG_LEVEL.ERROR;
                break;
            case 3:
                vLog = OneSignal.LOG_LEVEL.WARN;
                break;
            case 4:
                vLog = OneSignal.LOG_LEVEL.INFO;
                break;
            case 5:
                vLog = OneSignal.LOG_LEVEL.DEBUG;
                break;
            case 6:
                vLog = OneSignal.LOG_LEVEL.VERBOSE;
                break;
        }

        OneSignal.setLogLevel(cLog, vLog);
    }

    private void setRequiresUserPrivacyConsent(Boolean required){
        OneSignal.setRequiresUserPrivacyConsent(required);
    }

    private void setInFocusDisplayType(int type){
        /*
            if it's 0, then no push notification will be shown if the app is in focus
            if it's 1, then a simple dialog will be shown
            if it's 2, then a system tray notification will be shown
        */
        OneSignal.OSInFocusDisplayOption option = OneSignal.OSInFocusDisplayOption.None;
        switch (type){
            case 0:
                option = OneSignal.OSInFocusDisplayOption.None;
                break;
            case 1:
                option = OneSignal.OSInFocusDisplayOption.InAppAlert;
                break;
            case 2:
                option = OneSignal.OSInFocusDisplayOption.Notification;
                break;
        }
        OneSignal.setInFocusDisplaying(option);
    }

    /**
     * Reverses setInFocusDisplayType: InAppAlert gives 1, Notification gives 2, and None falls
     * through to the default 0.
     */
    private int getInFocusDisplayType(){

        int type = 0;
        OneSignal.OSInFocusDisplayOption option = OneSignal.currentInFocusDisplayOption();
        switch (option){
            case InAppAlert:
                type = 1;
                break;
            case Notification:
                type = 2;
                break;
        }
        return type;
    }

    /**
     * Synchronous; the current permission and subscription state is returned as JSON text.
     */
    private String getPermissionSubscriptionState(){
        return OneSignal.getPermissionSubscriptionState().toJSONObject().toString();
    }

    private void getTags(){
        OneSignal.getTags(receivedTags -> {

            // A null result is replaced with an empty object, so TAGS_GET then carries "{}".
            if (receivedTags == null) {
                receivedTags = new JSONObject();
            }

            MyExtension.toDispatch(Constants.TAGS_GET, receivedTags.toString());
        });
    }

    private void sendTag(String key, String value){
        OneSignal.sendTag(key, value);
    }

    /**
     * tagsJSON must parse as a JSON object. A parse error is traced and nothing is sent. Otherwise
     * the outcome arrives later as TAGS_SEND_SUCCESS with the tags JSON or TAGS_SEND_FAILURE with
     * the error message.
     */
    private void sendTags(String tagsJSON){
        try {
            OneSignal.sendTags(new JSONObject(tagsJSON), new OneSignal.ChangeTagsUpdateHandler() {
                @Override
                public void onSuccess(JSONObject tagsJSON) {
                    MyExtension.toDispatch(Constants.TAGS_SEND_SUCCESS, tagsJSON.toString());
                }
                @Override
                public void onFailure(OneSignal.SendTagsError error) {
                    MyExtension.toDispatch(Constants.TAGS_SEND_FAILURE, error.getMessage());
                }
            });
        } catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    /**
     * deleteTag and deleteTags share the event codes TAGS_DELETE_SUCCESS and TAGS_DELETE_FAILURE,
     * so a listener cannot tell the two calls apart by code.
     */
    private void deleteTag(String key){
        OneSignal.deleteTag(key, new OneSignal.ChangeTagsUpdateHandler() {
            @Override
            public void onSuccess(JSONObject tagsJSON) {
                MyExtension.toDispatch(Constants.TAGS_DELETE_SUCCESS, tagsJSON.toString());
            }
            @Override
            public void onFailure(OneSignal.SendTagsError error) {
                MyExtension.toDispatch(Constants.TAGS_DELETE_FAILURE, error.getMessage());
            }
        });
    }

    /**
     * The key list is passed to OneSignal as the raw JSON string. Any exception thrown by the call
     * is traced rather than raised.
     */
    private void deleteTags(String keysAsJSONString){
        try{
            OneSignal.deleteTags(keysAsJSONString, new OneSignal.ChangeTagsUpdateHandler() {
                @Override
                public void onSuccess(JSONObject tagsJSON) {
                    MyExtension.toDispatch(Constants.TAGS_DELETE_SUCCESS, tagsJSON.toString());
                }
                @Override
                public void onFailure(OneSignal.SendTagsError error) {
                    MyExtension.toDispatch(Constants.TAGS_DELETE_FAILURE, error.getMessage());
                }
            });
        }catch (Exception e){
            toTrace(e.getMessage());
        }
    }

    private void setSubscription(Boolean enable){
        OneSignal.setSubscription(enable);
    }

    private void setEmail(String email, String authHashToken){
        OneSignal.EmailUpdateHandler handler = new OneSignal.EmailUpdateHandler() {
            @Override
            public void onSuccess() {
                MyExtension.toDispatch(Constants.SET_EMAIL_SUCCESS, "");
            }
            @Override
            public void onFailure(OneSignal.EmailUpdateError error) {
                MyExtension.toDispatch(Constants.SET_EMAIL_FAILURE, error.getMessage());
            }
        };
        // An empty authHashToken selects the overload without a token; any non-empty value is sent
        // together with the email.
        if (authHashToken.length()<1){
            OneSignal.setEmail(email, handler);
        }else{
            OneSignal.setEmail(email, authHashToken, handler);
        }


    }

    private void logoutEmail(){
        OneSignal.logoutEmail(new OneSignal.EmailUpdateHandler() {
            @Override
            public void onSuccess() {
                MyExtension.toDispatch(Constants.LOGOUT_EMAIL_SUCCESS, "");
            }
            @Override
            public void onFailure(OneSignal.EmailUpdateError error) {
                MyExtension.toDispatch(Constants.LOGOUT_EMAIL_FAILURE, error.getMessage());
            }
        });
    }

    private void setExternalUserId(String userId){
        OneSignal.setExternalUserId(userId);
    }

    private void setlocationshared(Boolean shared){
        OneSignal.setLocationShared(shared);
    }

    /**
     * payload is the notification JSON, passed as text. Both outcomes carry OneSignal's JSON
     * response, under POST_NOTIFICATION_SUCCESS or POST_NOTIFICATION_FAILURE.
     */
    private void postNotification(String payload){
        OneSignal.postNotification(payload, new OneSignal.PostNotificationResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                MyExtension.toDispatch(Constants.POST_NOTIFICATION_SUCCESS, jsonObject.toString());
            }
            @Override
            public void onFailure(JSONObject jsonObject) {
                MyExtension.toDispatch(Constants.POST_NOTIFICATION_FAILURE, jsonObject.toString());
            }
        });
    }

    /**
     * The dialog appears only when both checks below are false. It cannot be cancelled by back or
     * an outside tap, and its OK button just dismisses it.
     */
    private void showTestVersionDialog(){
        if(com.zalvolio.dependency.overrideAir.MyExtension.hasAnyDemoAne())
            return;

        if(com.zalvolio.dependency.overrideAir.MyExtension.isAneRegistered(Constants.ANE_NAME))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
        builder.setTitle("DEMO ANE!");
        builder.setMessage("The library '" + Constants.ANE_NAME + "' is not registered!");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialog1, which) -> dialog1.dismiss());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Each element must be a JSON object and is sent as a separate ON_MESSAGE event, in array
     * order. If an element fails, for example the second of three, the first has already been
     * sent, the rest are skipped and the error is traced.
     */
    public void dispatchStack(String stackAsJsonArrayStringObjects) {
        try {
            JSONArray stack = new JSONArray(stackAsJsonArrayStringObjects);
            for (int i = 0; i < stack.length(); i++) {
                JSONObject data = stack.getJSONObject(i);
                MyExtension.toDispatch(Constants.ON_MESSAGE, data.toString());
            }

        } catch (Exception e) {
            toTrace(e.getMessage());
        }
    }

    private void toTrace(String message){
        com.zalvolio.dependency.overrideAir.MyExtension.toTrace(Constants.ANE_NAME, this.getClass().getSimpleName(), message);
    }

    /**
     * argv[0] is the command name, and later arguments are read by position for each command. An
     * unknown name makes commands.valueOf throw IllegalArgumentException.
     */
    @Override
    public FREObject call(FREContext freContext, FREObject[] argv) {
        String command = Conversions.AirToJava_String(argv[0]);
        _activity = freContext.getActivity();
        if (_prefs==null)
            _prefs = _activity.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);

        commands mCommand = commands.valueOf(command);
        switch (mCommand){
            case isTestVersion:
                showTestVersionDialog();
                break;
            case getDataMessagesStack:
                // Sends every queued data message, then resets the queue to "[]" so the same
                // messages are not sent again on the next request.
                dispatchStack(_prefs.getString(Constants.KEY_DATA_MSG, "[]"));
                _prefs.edit().putString(Constants.KEY_DATA_MSG, "[]").apply();
                break;
            case getInstanceId:
                getInstanceId();
                break;
            case checkIfTokenRefreshed:
                checkIfTokenRefreshed();
                break;
            case subscribeToTopic:
                subscribeToTopic(Conversions.AirToJava_String(argv[1]));
                break;
            case unsubscribeFromTopic:
                unsubscribeFromTopic(Conversions.AirToJava_String(argv[1]));
                break;
            case setAutoInitEnabled:
                FirebaseMessaging.getInstance().setAutoInitEnabled(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case getAutoInitEnabled:
                // Query commands return their converted value here. All other commands break to
                // the final return null, and any asynchronous result follows later as an event.
                return Conversions.JavaToAir_Boolean(FirebaseMessaging.getInstance().isAutoInitEnabled());
            case isBackgroundRestricted:
                return Conversions.JavaToAir_Boolean(isBackgroundRestricted());
            case createNotificationChannel:
                // Only JSONException is caught, which covers missing or mistyped keys in the
                // channel JSON.
                try {
                    createNotificationChannel(Conversions.AirToJava_String(argv[1]));
                } catch (JSONException e) {
                    toTrace(e.getMessage());
                }
                break;
            // ============================================================
            //  OneSignal
            // ============================================================
            case getRequiresUserPrivacyConsent:
                return Conversions.JavaToAir_Boolean(getRequiresUserPrivacyConsent());
            case setRequiresUserPrivacyConsent:
                setRequiresUserPrivacyConsent(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case consentGranted:
                consentGranted(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case setLogLevel:
                setLogLevel(Conversions.AirToJava_Integer(argv[1]), Conversions.AirToJava_Integer(argv[2]));
                break;
            case initSDK:
                initSDK(Conversions.AirToJava_String(argv[1]));
                break;
            case setInFocusDisplayType:
                setInFocusDisplayType(Conversions.AirToJava_Integer(argv[1]));
                break;
            case getInFocusDisplayType:
                return Conversions.JavaToAir_Integer(getInFocusDisplayType());
            case getPermissionSubscriptionState:
                return Conversions.JavaToAir_String(getPermissionSubscriptionState());
            case getTags:
                getTags();
                break;
            case sendTag:
                sendTag(Conversions.AirToJava_String(argv[1]), Conversions.AirToJava_String(argv[2]));
                break;
            case sendTags:
                sendTags(Conversions.AirToJava_String(argv[1]));
                break;
            case deleteTag:
                deleteTag(Conversions.AirToJava_String(argv[1]));
                break;
            case deleteTags:
                deleteTags(Conversions.AirToJava_String(argv[1]));
                break;
            case setSubscription:
                setSubscription(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case setEmail:
                setEmail(Conversions.AirToJava_String(argv[1]), Conversions.AirToJava_String(argv[2]));
                break;
            case logoutEmail:
                logoutEmail();
                break;
            case setExternalUserId:
                setExternalUserId(Conversions.AirToJava_String(argv[1]));
                break;
            case removeExternalUserId:
                OneSignal.removeExternalUserId();
                break;
            case setlocationshared:
                setlocationshared(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case promptLocation:
                OneSignal.promptLocation();
                break;
            case postNotification:
                postNotification(Conversions.AirToJava_String(argv[1]));
                break;
            case cancelNotification:
                OneSignal.cancelNotification(Conversions.AirToJava_Integer(argv[1]));
                break;
            case clearOneSignalNotifications:
                OneSignal.clearOneSignalNotifications();
                break;
            case enableVibrate:
                OneSignal.enableVibrate(Conversions.AirToJava_Boolean(argv[1]));
                break;
            case enableSound:
                OneSignal.enableSound(Conversions.AirToJava_Boolean(argv[1]));
                break;
        }

        return null;
    }

    /**
     * Called after initSDK has registered this observer; the change set is forwarded as JSON text.
     */
    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges) {
        MyExtension.toDispatch(Constants.OS_PERMISSION_CHANGED, stateChanges.toJSONObject().toString());
    }

    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        MyExtension.toDispatch(Constants.OS_SUBSCRIPTION_CHANGED, stateChanges.toJSONObject().toString());
    }

    @Override
    public void onOSEmailSubscriptionChanged(OSEmailSubscriptionStateChanges stateChanges) {
        MyExtension.toDispatch(Constants.OS_EMAIL_SUBSCRIPTION_CHANGED, stateChanges.toJSONObject().toString());
    }
}
