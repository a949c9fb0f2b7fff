/*
 * Tests the OneSignal commands end to end under Robolectric: starting the SDK from JSON options,
 * privacy consent, tags, email, the external user id, log level, in-focus display type, the
 * location prompt, posting and cancelling notifications, and the observers and handlers that
 * report changes. Most tests first call initSDK with OPTIONS, then read results from status events
 * or from the JSON that getPermissionSubscriptionState returns.
 */
package com.zalvolio.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class OneSignalJobsTest extends AirTestBase {
    /**
     * The inFocusDisplayOption value 2 is read back by getInFocusDisplayType, and removing that
     * key makes initSDK fail.
     */
    private static final String OPTIONS = "{'autoPromptLocation':false,'inFocusDisplayOption':2,'disableGmsMissingPrompt':true,"
            + "'unsubscribeWhenNotificationsAreDisabled':true,'filterOtherGCMReceivers':false}";

    /**
     * Returns one part of the state JSON, such as subscriptionStatus, permissionStatus or
     * emailSubscriptionStatus.
     */
    private JSONObject state(String part) throws Exception {
        return new JSONObject(call("getPermissionSubscriptionState").getAsString()).getJSONObject(part);
    }

    @Test
    public void initSdkStartsWithTheOptionsAndBadJsonStartsNothing() throws Exception {
        // Without inFocusDisplayOption, the missing key is traced and the SDK does not start, so
        // no userId exists yet.
        call("initSDK", OPTIONS.replace("'inFocusDisplayOption':2,", ""));
        assertTrue(traced("inFocusDisplayOption"));
        assertFalse(state("subscriptionStatus").has("userId"));

        call("initSDK", OPTIONS);
        assertTrue(state("subscriptionStatus").has("userId"));
        assertTrue(state("permissionStatus").getBoolean("enabled"));
        assertEquals(2, call("getInFocusDisplayType").getAsInt());
    }

    @Test
    public void tagAndEmailCallsFailUntilConsentIsGivenWhenItIsRequired() {
        call("initSDK", OPTIONS);
        // While consent is required and not yet given, sendTags and setEmail each send one failure
        // event.
        call("setRequiresUserPrivacyConsent", true);
        assertTrue(call("getRequiresUserPrivacyConsent").getAsBool());
        call("sendTags", "{'a':'1'}");
        call("setEmail", "me@example.com", "");
        assertEquals(1, events(Constants.TAGS_SEND_FAILURE).size());
        assertEquals(1, events(Constants.SET_EMAIL_FAILURE).size());

        // Granting consent also makes the requirement read back false; after that the same calls
        // succeed, and TAGS_SEND_SUCCESS carries the sent tags as JSON.
        call("consentGranted", true);
        assertFalse(call("getRequiresUserPrivacyConsent").getAsBool());
        call("sendTags", "{'a':'1'}");
        call("setEmail", "me@example.com", "");
        assertEquals("{\"a\":\"1\"}", last(Constants.TAGS_SEND_SUCCESS));
        assertEquals(1, events(Constants.SET_EMAIL_SUCCESS).size());
    }

    @Test
    public void theLogLevelGatesTheSdkLogAndTheExternalUserIdIsKept() throws Exception {
        call("initSDK", OPTIONS);
        // With the first argument at 5, setting the id logs one externalUserId line; after it is
        // raised to 7, the removal logs none, so exactly one such line is counted.
        call("setLogLevel", 5, 0);
        call("setExternalUserId", "player-1");
        assertEquals("player-1", state("subscriptionStatus").getString("externalUserId"));
        call("setLogLevel", 7, 0);
        call("removeExternalUserId");
        assertFalse(state("subscriptionStatus").has("externalUserId"));
        assertEquals(1, ShadowLog.getLogsForTag("OneSignal").stream().filter(log -> log.msg.startsWith("externalUserId")).count());
    }

    @Test
    public void inFocusDisplayTypeRoundTripsAndOtherValuesReadBackZero() {
        // Types 1, 2 and 0 each read back as set. Setting 3 after 1 then reads back 0, not the 1
        // set before it.
        for (int type : new int[]{1, 2, 0}) {
            call("setInFocusDisplayType", type);
            assertEquals(type, call("getInFocusDisplayType").getAsInt());
        }
        call("setInFocusDisplayType", 1);
        call("setInFocusDisplayType", 3);
        assertEquals(0, call("getInFocusDisplayType").getAsInt());
    }

    @Test
    public void tagsAreSentReadAndDeleted() throws Exception {
        call("initSDK", OPTIONS);
        // Before any tag is sent, the TAGS_GET level is "{}".
        call("getTags");
        call("sendTag", "a", "1");
        call("sendTags", "{'b':'2','c':'3'}");
        // Tags a, b and c are now held, so this TAGS_GET level has three keys.
        call("getTags");
        call("deleteTag", "a");
        call("deleteTags", "['b','c']");
        // Text that is not JSON sends no success event for either call, and the parse error is
        // traced instead.
        call("sendTags", "not json");
        call("deleteTags", "not json");
        assertEquals("{}", events(Constants.TAGS_GET).get(0));
        assertEquals(3, new JSONObject(last(Constants.TAGS_GET)).length());
        assertEquals("{\"b\":\"2\",\"c\":\"3\"}", events(Constants.TAGS_DELETE_SUCCESS).get(0));
        assertEquals("{}", last(Constants.TAGS_DELETE_SUCCESS));
        assertTrue(traced("not of type"));
        assertEquals(1, events(Constants.TAGS_SEND_SUCCESS).size());
        assertEquals(2, events(Constants.TAGS_DELETE_SUCCESS).size());
    }

    @Test
    public void theSubscriptionAndEmailObserversHearTheChanges() throws Exception {
        call("initSDK", OPTIONS);
        // Turning the subscription off is reported with from and to states, subscribed going from
        // true to false.
        call("setSubscription", false);
        JSONObject subscription = new JSONObject(last(Constants.OS_SUBSCRIPTION_CHANGED));
        assertTrue(subscription.getJSONObject("from").getBoolean("subscribed"));
        assertFalse(subscription.getJSONObject("to").getBoolean("subscribed"));

        // Two valid addresses succeed and the invalid one fails; the address kept is the second
        // one, set with a hash.
        call("setEmail", "me@example.com", "");
        call("setEmail", "you@example.com", "hash");
        call("setEmail", "not-an-email", "");
        assertEquals("you@example.com", state("emailSubscriptionStatus").getString("emailAddress"));
        // Only the first logout succeeds; the second, with no email left, fails.
        call("logoutEmail");
        call("logoutEmail");
        assertEquals(2, events(Constants.SET_EMAIL_SUCCESS).size());
        assertEquals(3, events(Constants.OS_EMAIL_SUBSCRIPTION_CHANGED).size());
        assertEquals(1, events(Constants.SET_EMAIL_FAILURE).size());
        assertEquals(1, events(Constants.LOGOUT_EMAIL_SUCCESS).size());
        assertEquals(1, events(Constants.LOGOUT_EMAIL_FAILURE).size());
    }

    @Test
    public void locationIsAskedForOnlyWhileItIsShared() {
        call("initSDK", OPTIONS);
        // While location is not shared, promptLocation requests no permission; once it is shared,
        // it asks for ACCESS_FINE_LOCATION.
        call("setlocationshared", false);
        call("promptLocation");
        assertNull(shadowOf(app.get()).getLastRequestedPermission());
        call("setlocationshared", true);
        call("promptLocation");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(app.get()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aNotificationToThisDeviceShowsReachesTheHandlersAndIsCancelled() throws Exception {
        call("initSDK", OPTIONS);
        String me = state("subscriptionStatus").getString("userId");
        // The post targets this device's own userId, so the notification comes back and is shown;
        // the post without include_player_ids and the one that is not JSON give the two failures.
        String post = "{'contents':{'en':'Hi'},'include_player_ids':['" + me + "']}";
        // With vibration off and sound on, the shown notification's defaults are exactly
        // DEFAULT_SOUND.
        call("enableVibrate", false);
        call("enableSound", true);
        call("postNotification", post);
        call("postNotification", post);
        call("postNotification", "{'contents':{'en':'Hi'}}");
        call("postNotification", "not json");
        assertTrue(new JSONObject(last(Constants.POST_NOTIFICATION_SUCCESS)).has("id"));
        assertEquals(2, events(Constants.POST_NOTIFICATION_FAILURE).size());

        ShadowNotificationManager manager = shadowOf(app.get().getSystemService(NotificationManager.class));
        JSONObject received = new JSONObject(last(Constants.OS_NOTIFICATION_RECEIVED));
        assertEquals("Hi", received.getString("body"));
        int id = received.getInt("androidNotificationId");
        assertEquals(Notification.DEFAULT_SOUND, manager.getNotification(id).defaults);
        assertEquals(2, manager.size());

        // Sending the content intent opens the notification: the opened handler reports the same
        // androidNotificationId and the notification leaves the manager.
        manager.getNotification(id).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(id, new JSONObject(last(Constants.OS_NOTIFICATION_OPENED)).getJSONObject("notification").getInt("androidNotificationId"));
        assertNull(manager.getNotification(id));

        // After the open, one notification is left, and its id is one below the opened one, so
        // cancelling id - 1 empties the manager.
        call("cancelNotification", id - 1);
        assertEquals(0, manager.size());
        call("postNotification", post);
        assertEquals(1, manager.size());
        // A freshly posted notification is removed by clearOneSignalNotifications as well.
        call("clearOneSignalNotifications");
        assertEquals(0, manager.size());
    }

    @Test
    public void turningNotificationsOffWhileAwayIsReportedOnResume() throws Exception {
        call("initSDK", OPTIONS);
        // Notifications are switched off while the activity is stopped; on resume, the permission
        // observer reports enabled going from true to false.
        app.pause().stop();
        shadowOf(app.get().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        app.restart().resume();
        JSONObject changes = new JSONObject(last(Constants.OS_PERMISSION_CHANGED));
        assertFalse(changes.getJSONObject("to").getBoolean("enabled"));
        assertTrue(changes.getJSONObject("from").getBoolean("enabled"));
    }

    /**
     * A name that the command does not know throws IllegalArgumentException out of call.
     */
    @Test(expected = IllegalArgumentException.class)
    public void anUnknownCommandThrows() {
        call("notACommand");
    }
}
