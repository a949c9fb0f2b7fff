// Stand-in for the OneSignal SDK 3.x and its push service, which need Google Play services and
// OneSignal's servers: the state is kept in memory, and a notification posted to this device's
// user id is shown through NotificationManager and handed to the received handler.
package com.onesignal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;

/**
 * Keeps every setting, tag, email and subscription as fields of one static instance, and no call
 * reaches OneSignal's servers, so a notification posted for other player ids is accepted but
 * delivered nowhere.
 */
public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    public interface NotificationReceivedHandler { void notificationReceived(OSNotification notification); }

    public interface NotificationOpenedHandler { void notificationOpened(OSNotificationOpenResult result); }

    public interface GetTagsHandler { void tagsAvailable(JSONObject tags); }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public interface EmailUpdateHandler {
        void onSuccess();

        void onFailure(EmailUpdateError error);
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    public static class SendTagsError extends Exception {
        SendTagsError(String message) { super(message); }
    }

    public static class EmailUpdateError extends Exception {
        EmailUpdateError(String message) { super(message); }
    }

    public static class Builder {
        private final Context context;
        private boolean autoPromptLocation;
        private OSInFocusDisplayOption inFocus = OSInFocusDisplayOption.InAppAlert;
        private NotificationReceivedHandler receivedHandler;
        private NotificationOpenedHandler openedHandler;

        Builder(Context context) { this.context = context; }

        public Builder autoPromptLocation(boolean prompt) { autoPromptLocation = prompt; return this; }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) { inFocus = option; return this; }

        // Google Play services and other GCM receivers are not part of this stand-in: only logged.
        public Builder disableGmsMissingPrompt(boolean disable) { log("disableGmsMissingPrompt " + disable); return this; }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) { log("unsubscribeWhenNotificationsAreDisabled " + unsubscribe); return this; }

        public Builder filterOtherGCMReceivers(boolean filter) { log("filterOtherGCMReceivers " + filter); return this; }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) { receivedHandler = handler; return this; }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) { openedHandler = handler; return this; }

        public void init() { OneSignal.init(this); }
    }

    private static final String OPENED = "com.onesignal.NOTIFICATION_OPENED";
    private static final String CHANNEL = "onesignal";

    /** All of this install's state. */
    private static OneSignal s = new OneSignal();

    private Builder settings;
    private String userId, email, externalUserId;
    private boolean consentRequired, consentGiven, permission;
    private boolean subscribed = true, locationShared = true, vibrate = true, sound = true;
    private LOG_LEVEL logLevel = LOG_LEVEL.WARN;
    private OSInFocusDisplayOption inFocus = OSInFocusDisplayOption.InAppAlert;
    private final JSONObject tags = new JSONObject();
    private final Map<Integer, JSONObject> shown = new HashMap<>();
    private int lastNotificationId;
    private final List<OSPermissionObserver> permissionObservers = new ArrayList<>();
    private final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private final List<OSEmailSubscriptionObserver> emailObservers = new ArrayList<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    private static void init(Builder settings) {
        boolean first = s.settings == null;
        s.settings = settings;
        s.inFocus = settings.inFocus;
        if (first) {
            s.userId = UUID.randomUUID().toString();
            s.permission = notificationsEnabled();
            Application app = (Application) settings.context.getApplicationContext();
            app.registerActivityLifecycleCallbacks(new PermissionCheck());
            app.registerReceiver(new OpenReceiver(), new IntentFilter(OPENED), Context.RECEIVER_NOT_EXPORTED);
        }
        log("init " + s.userId);
        if (settings.autoPromptLocation) promptLocation();
    }

    /**
     * The visual level is only logged here, whereas the SDK shows its messages at that level as
     * on-screen alerts.
     */
    public static void setLogLevel(LOG_LEVEL console, LOG_LEVEL visual) {
        s.logLevel = console;
        log("setLogLevel " + console + " " + visual);
    }

    /**
     * Nothing reaches logcat unless the console level is DEBUG or VERBOSE, and then every message
     * goes out at debug priority, while the SDK logs each message at its own level.
     */
    private static void log(String message) {
        if (s.logLevel.compareTo(LOG_LEVEL.DEBUG) >= 0) Log.d("OneSignal", message);
    }

    public static void setRequiresUserPrivacyConsent(boolean required) {
        s.consentRequired = required;
    }

    public static boolean requiresUserPrivacyConsent() {
        return s.consentRequired && !s.consentGiven;
    }

    public static void provideUserConsent(boolean granted) {
        s.consentGiven = granted;
    }

    /** Why a call that needs the user can't be made now, or null. */
    private static String refusal() {
        if (requiresUserPrivacyConsent()) return "user privacy consent is required";
        return s.userId == null ? "OneSignal is not initialized" : null;
    }

    public static void setInFocusDisplaying(OSInFocusDisplayOption option) {
        s.inFocus = option;
    }

    public static OSInFocusDisplayOption currentInFocusDisplayOption() {
        return s.inFocus;
    }

    public static void addPermissionObserver(OSPermissionObserver observer) {
        s.permissionObservers.add(observer);
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        s.subscriptionObservers.add(observer);
    }

    public static void addEmailSubscriptionObserver(OSEmailSubscriptionObserver observer) {
        s.emailObservers.add(observer);
    }

    private static <O> void tell(List<O> observers, JSONObject from, JSONObject to, BiConsumer<O, JSONObject> call) {
        for (O observer : observers) call.accept(observer, json("from", from, "to", to));
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) json.put((String) keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return json;
    }

    private static JSONObject permissionState() {
        return json("enabled", s.permission);
    }

    private static JSONObject subscriptionState() {
        return json("userId", s.userId, "subscribed", s.userId != null && s.subscribed, "externalUserId", s.externalUserId);
    }

    private static JSONObject emailState() {
        return json("emailAddress", s.email, "subscribed", s.email != null);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(json("permissionStatus", permissionState(),
                "subscriptionStatus", subscriptionState(), "emailSubscriptionStatus", emailState()));
    }

    public static void getTags(GetTagsHandler handler) {
        handler.tagsAvailable(refusal() == null ? s.tags : null);
    }

    public static void sendTag(String key, String value) {
        changeTags(json(key, value), new JSONArray(), null);
    }

    public static void sendTags(JSONObject keyValues, ChangeTagsUpdateHandler handler) {
        changeTags(keyValues, new JSONArray(), handler);
    }

    public static void deleteTag(String key, ChangeTagsUpdateHandler handler) {
        changeTags(new JSONObject(), new JSONArray().put(key), handler);
    }

    public static void deleteTags(String keysJSONArray, ChangeTagsUpdateHandler handler) throws JSONException {
        changeTags(new JSONObject(), new JSONArray(keysJSONArray), handler);
    }

    private static void changeTags(JSONObject add, JSONArray remove, ChangeTagsUpdateHandler handler) {
        String refusal = refusal();
        if (refusal == null) try {
            for (Iterator<String> keys = add.keys(); keys.hasNext(); ) {
                String key = keys.next();
                s.tags.put(key, add.get(key));
            }
            for (int i = 0; i < remove.length(); i++) s.tags.remove(remove.getString(i));
        } catch (JSONException e) {
            refusal = e.getMessage();
        }
        if (handler == null) return;
        if (refusal == null) handler.onSuccess(s.tags);
        else handler.onFailure(new SendTagsError(refusal));
    }

    public static void setSubscription(boolean enable) {
        JSONObject from = subscriptionState();
        s.subscribed = enable;
        tell(s.subscriptionObservers, from, subscriptionState(), (o, changes) -> o.onOSSubscriptionChanged(new OSSubscriptionStateChanges(changes)));
    }

    public static void setEmail(String email, EmailUpdateHandler handler) {
        setEmail(email, null, handler);
    }

    /** The auth hash is for OneSignal's server, which this stand-in doesn't reach. */
    public static void setEmail(String email, String authHash, EmailUpdateHandler handler) {
        String refusal = refusal();
        if (refusal == null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) refusal = "invalid email: " + email;
        if (refusal == null) changeEmail(email);
        emailDone(refusal, handler);
    }

    public static void logoutEmail(EmailUpdateHandler handler) {
        String refusal = s.email == null ? "no email is set" : refusal();
        if (refusal == null) changeEmail(null);
        emailDone(refusal, handler);
    }

    private static void changeEmail(String email) {
        JSONObject from = emailState();
        s.email = email;
        tell(s.emailObservers, from, emailState(), (o, changes) -> o.onOSEmailSubscriptionChanged(new OSEmailSubscriptionStateChanges(changes)));
    }

    private static void emailDone(String refusal, EmailUpdateHandler handler) {
        if (refusal == null) handler.onSuccess();
        else handler.onFailure(new EmailUpdateError(refusal));
    }

    public static void setExternalUserId(String externalUserId) {
        s.externalUserId = externalUserId;
        log("externalUserId " + externalUserId);
    }

    public static void removeExternalUserId() {
        setExternalUserId(null);
    }

    public static void setLocationShared(boolean shared) {
        s.locationShared = shared;
    }

    /**
     * Nothing is asked unless init was given an Activity as its context, whereas the SDK opens its
     * own activity to show the location prompt.
     */
    public static void promptLocation() {
        if (s.locationShared && s.settings != null && s.settings.context instanceof Activity) {
            ((Activity) s.settings.context).requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    public static void enableVibrate(boolean enable) {
        s.vibrate = enable;
    }

    public static void enableSound(boolean enable) {
        s.sound = enable;
    }

    /** Needs "contents" and "include_player_ids"; what is sent to this device's user arrives here. */
    public static void postNotification(String json, PostNotificationResponseHandler handler) {
        try {
            JSONObject notification = new JSONObject(json);
            String body = notification.getJSONObject("contents").optString("en");
            JSONArray players = notification.getJSONArray("include_player_ids");
            String id = UUID.randomUUID().toString();
            // Every listed id counts as a recipient here, even an unknown one, whereas OneSignal's
            // server lists such ids under invalid player ids instead of counting them.
            handler.onSuccess(json("id", id, "recipients", players.length()));
            for (int i = 0; i < players.length(); i++) {
                if (players.getString(i).equals(s.userId)) receive(id, notification, body);
            }
        } catch (JSONException e) {
            handler.onFailure(json("errors", new JSONArray().put(e.getMessage())));
        }
    }

    private static void receive(String id, JSONObject notification, String body) {
        Context context = s.settings.context;
        JSONObject headings = notification.optJSONObject("headings");
        int androidId = ++s.lastNotificationId;
        JSONObject payload = json("notificationId", id, "androidNotificationId", androidId,
                "title", headings == null ? null : headings.optString("en"), "body", body,
                "additionalData", notification.optJSONObject("data"));
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "OneSignal", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = new Intent(OPENED).setPackage(context.getPackageName()).putExtra("id", androidId);
        // The in-focus display option is ignored, so the notification always goes to the tray,
        // whereas the SDK shows an in-app alert or nothing at all while the app is in focus,
        // depending on that option.
        manager.notify(androidId, new Notification.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(payload.optString("title"))
                .setContentText(body)
                .setDefaults((s.vibrate ? Notification.DEFAULT_VIBRATE : 0) | (s.sound ? Notification.DEFAULT_SOUND : 0))
                .setContentIntent(PendingIntent.getBroadcast(context, androidId, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
        s.shown.put(androidId, payload);
        if (s.settings.receivedHandler != null) s.settings.receivedHandler.notificationReceived(new OSNotification(payload));
    }

    public static void cancelNotification(int id) {
        s.shown.remove(id);
        if (s.settings != null) s.settings.context.getSystemService(NotificationManager.class).cancel(id);
    }

    public static void clearOneSignalNotifications() {
        for (Integer id : new ArrayList<>(s.shown.keySet())) cancelNotification(id);
    }

    /** A tap on a shown notification. */
    private static class OpenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int id = intent.getIntExtra("id", 0);
            JSONObject notification = s.shown.get(id);
            if (notification == null) return;
            // A tap only cancels the notification and reports it, whereas the SDK also opens the
            // app's launcher activity by default.
            cancelNotification(id);
            if (s.settings.openedHandler != null) {
                s.settings.openedHandler.notificationOpened(new OSNotificationOpenResult(json("notification", notification, "action", json("type", "Opened"))));
            }
        }
    }

    private static boolean notificationsEnabled() {
        return s.settings.context.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    /** The permission is checked again each time an activity resumes. */
    private static class PermissionCheck implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            JSONObject from = permissionState();
            boolean enabled = notificationsEnabled();
            if (enabled == s.permission) return;
            s.permission = enabled;
            tell(s.permissionObservers, from, permissionState(), (o, changes) -> o.onOSPermissionChanged(new OSPermissionStateChanges(changes)));
        }

        // the other moments of an activity's life don't matter here
        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
