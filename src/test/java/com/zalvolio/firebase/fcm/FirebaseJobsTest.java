/*
 * Tests the Firebase side of the extension: the tap activity that reopens the app, the hand-over
 * of the token and data messages through MyFirebaseMessagingService's preferences, topic
 * subscriptions, auto-init, and notification channels built from JSON. Each test drives the
 * extension through call, then checks the logged status events or the activity, service and
 * NotificationManager state that Robolectric keeps.
 */
package com.zalvolio.firebase.fcm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

import air.com.hfg.door.room.escape.adventure.mystery.level.lock.key.hidden.AIRAppEntry;

public class FirebaseJobsTest extends AirTestBase {
    /**
     * The tests below build variants by replacing exact fragments such as 'news', 'importance':4
     * and 'lockscreenVisibility':1, so these fragments must keep this exact text.
     */
    private static final String CHANNEL = "{'id':'news','name':'News','importance':4,'rawSound':'ding','lightColor':'#FF0000',"
            + "'groupId':'daily','lockscreenVisibility':1,'desc':'Daily news','isLightsEnabled':true,'isVibrationEnabled':true,"
            + "'bypassDnd':true,'showBadge':false,'vibrationPattern':[0,250,250,250]}";

    @Test
    public void aNotificationTapOpensTheAppWithTheExtrasAndFinishes() throws Exception {
        // Carries one string extra and one int extra, so both value types are checked on the way
        // into the JSON.
        Intent tap = new Intent(app.get(), MyFirebaseMessagingIntent.class).putExtra("level", "3").putExtra("gift", 7);
        ActivityController<MyFirebaseMessagingIntent> tapped = Robolectric.buildActivity(MyFirebaseMessagingIntent.class, tap).setup();

        // The tap activity is expected to start a VIEW intent whose scheme is the package name and
        // whose authority is the extras as JSON, e.g. {"level":"3","gift":7}, and which resolves
        // to AIRAppEntry.
        Intent view = shadowOf(tapped.get()).getNextStartedActivity();
        Uri uri = view.getData();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(app.get().getPackageName(), uri.getScheme());
        JSONObject extras = new JSONObject(uri.getAuthority());
        assertEquals("3", extras.getString("level"));
        assertEquals(7, extras.getInt("gift"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, view.getFlags());
        assertEquals(AIRAppEntry.class.getName(), app.get().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        // Pausing alone must leave the activity finishing.
        tapped.pause();
        assertTrue(tapped.get().isFinishing());
    }

    @Test
    public void getInstanceIdSendsTheToken() {
        call("getInstanceId");
        // The level is "token|||" followed by a non-empty token.
        assertTrue(last(Constants.ON_TOKEN).matches("token\\|\\|\\|.+"));
    }

    @Test
    public void aRefreshedTokenIsReportedOnce() {
        // With no refresh stored, the check sends nothing.
        call("checkIfTokenRefreshed");
        assertTrue(events(Constants.TOKEN_REFRESHED).isEmpty());

        // After onNewToken, the first check reports the token and the second sends nothing, so the
        // list holds it once.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
        call("checkIfTokenRefreshed");
        call("checkIfTokenRefreshed");
        assertEquals(Arrays.asList("new-token"), events(Constants.TOKEN_REFRESHED));
    }

    @Test
    public void dataMessagesComeOutInOrderOnceAndAMalformedStackIsTracedAndReset() throws Exception {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(Map.of("n", "1")));
        service.onMessageReceived(new RemoteMessage(Map.of("n", "2")));
        // The first read sends both stored messages in arrival order; the second sends none.
        call("getDataMessagesStack");
        call("getDataMessagesStack");
        assertEquals(Arrays.asList("{\"n\":\"1\"}", "{\"n\":\"2\"}"), events(Constants.ON_MESSAGE));

        // "[2]" is a valid array whose item is not an object, so reading that item as a JSONObject
        // fails and the error is traced; the count staying at 2 shows that neither call sent a
        // message.
        service.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit().putString(Constants.KEY_DATA_MSG, "[2]").apply();
        call("getDataMessagesStack");
        call("getDataMessagesStack");
        assertTrue(traced("cannot be converted to JSONObject"));
        assertEquals(2, events(Constants.ON_MESSAGE).size());
    }

    @Test
    public void topicsAreSubscribedAndUnsubscribedUnlessFcmRefusesTheName() {
        // The last two calls use names the service refuses, a space and an empty topic, so the
        // empty topic gives the level "|||false".
        call("subscribeToTopic", "news");
        call("subscribeToTopic", "bad topic");
        call("unsubscribeFromTopic", "news");
        call("unsubscribeFromTopic", "");
        assertEquals(Arrays.asList("news|||true", "bad topic|||false"), events(Constants.ON_SUBSCRIBE));
        assertEquals(Arrays.asList("news|||true", "|||false"), events(Constants.ON_UNSUBSCRIBE));
    }

    @Test
    public void autoInitRoundTripsAndTheAppIsNotBackgroundRestricted() {
        // The getter returns what the setter stored, and under Robolectric background restriction
        // reads false.
        call("setAutoInitEnabled", false);
        assertFalse(call("getAutoInitEnabled").getAsBool());
        call("setAutoInitEnabled", true);
        assertTrue(call("getAutoInitEnabled").getAsBool());
        assertFalse(call("isBackgroundRestricted").getAsBool());
    }

    @Test
    public void aChannelIsRegisteredWithAllItsSettings() {
        // Each JSON field sets one channel property: importance 4 gives IMPORTANCE_HIGH, rawSound
        // 'ding' gives an android.resource URI under raw, and '#FF0000' gives Color.RED.
        call("createNotificationChannel", CHANNEL);
        NotificationChannel channel = channel("news");
        assertEquals("News", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertEquals("android.resource://" + app.get().getPackageName() + "/raw/ding", channel.getSound().toString());
        assertEquals(Color.RED, channel.getLightColor());
        assertEquals("daily", channel.getGroup());
        assertEquals(1, channel.getLockscreenVisibility());
        assertEquals("Daily news", channel.getDescription());
        assertTrue(channel.shouldShowLights() && channel.shouldVibrate() && channel.canBypassDnd());
        assertFalse(channel.canShowBadge());
        assertArrayEquals(new long[]{0, 250, 250, 250}, channel.getVibrationPattern());
    }

    @Test
    public void importanceOutsideOneToFiveEmptyFieldsAndVisibilityBelowMinus999KeepTheDefaults() {
        // Pairs of JSON importance and the expected channel importance; 6 lies outside 1 to 5 and
        // gives IMPORTANCE_NONE.
        int[][] importances = {{1, NotificationManager.IMPORTANCE_MIN}, {2, NotificationManager.IMPORTANCE_LOW},
                {3, NotificationManager.IMPORTANCE_DEFAULT}, {5, NotificationManager.IMPORTANCE_MAX}, {6, NotificationManager.IMPORTANCE_NONE}};
        for (int[] importance : importances) {
            // Each variant gets its own id, visibility -1001 and empty sound, light colour, group
            // and description; "daily" is lower case, so it only empties groupId, and "Daily news"
            // is emptied separately.
            call("createNotificationChannel", CHANNEL.replace("'news'", "'c" + importance[0] + "'")
                    .replace("'importance':4", "'importance':" + importance[0]).replace("'lockscreenVisibility':1", "'lockscreenVisibility':-1001")
                    .replace("ding", "").replace("#FF0000", "").replace("daily", "").replace("Daily news", ""));
            assertEquals(importance[1], channel("c" + importance[0]).getImportance());
        }
        // Channel c3 shows the defaults: the default notification sound, light colour 0, and null
        // group and description; -1001 is below -999, so visibility stays VISIBILITY_NO_OVERRIDE.
        NotificationChannel plain = channel("c3");
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, plain.getSound());
        assertEquals(0, plain.getLightColor());
        assertNull(plain.getGroup());
        assertNull(plain.getDescription());
        assertEquals(NotificationManager.VISIBILITY_NO_OVERRIDE, plain.getLockscreenVisibility());
    }

    @Test
    public void aChannelMissingAKeyIsTracedAndNotRegistered() {
        // Without desc, reading that key fails, the trace names it and no channel is created.
        call("createNotificationChannel", CHANNEL.replace("'desc':'Daily news',", ""));
        assertTrue(traced("desc"));
        assertNull(channel("news"));
    }

    /**
     * Null when no channel has this id.
     */
    private NotificationChannel channel(String id) {
        return app.get().getSystemService(NotificationManager.class).getNotificationChannel(id);
    }
}
