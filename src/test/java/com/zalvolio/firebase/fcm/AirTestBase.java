/*
 * Base for the Robolectric tests. Before each test it resets OneSignal's static state by
 * reflection, launches AIRAppEntry through its full setup and creates a MyExtension context, whose
 * getActivity then reaches that activity. Subclasses drive the extension only through call and
 * check results with events, last and traced, which read the status events and traces back from
 * the log.
 */
package com.zalvolio.firebase.fcm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import air.com.hfg.door.room.escape.adventure.mystery.level.lock.key.hidden.AIRAppEntry;

/** Starts the app and joins MyExtension's context as the AIR runtime does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AirTestBase {
    protected ActivityController<AIRAppEntry> app;
    protected FREContext context;

    @Before
    public void start() throws Exception {
        // a new install of OneSignal: its state is static and outlives a test
        Constructor<OneSignal> fresh = OneSignal.class.getDeclaredConstructor();
        fresh.setAccessible(true);
        Field state = OneSignal.class.getDeclaredField("s");
        state.setAccessible(true);
        // The target is null because s is static; without this reset, one test's OneSignal setup
        // would carry into the next.
        state.set(null, fresh.newInstance());

        app = Robolectric.buildActivity(AIRAppEntry.class).setup();
        MyExtension extension = new MyExtension();
        extension.initialize();
        context = extension.createContext("");
    }

    /** Calls "command" with these arguments, then lets the main looper run. */
    protected FREObject call(Object... args) {
        FREObject[] argv = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            // Only Boolean, Integer and String are mapped; any other type fails the String cast
            // with a ClassCastException.
            argv[i] = args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i])
                    : args[i] instanceof Integer ? FREObject.newObject((Integer) args[i]) : FREObject.newObject((String) args[i]);
        }
        FREObject result = context.getFunctions().get("command").call(context, argv);
        // Idling runs the work the command posted to the main looper, so the events it dispatches
        // are logged before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The levels of the status events sent under this code so far. */
    protected List<String> events(String code) {
        // Each event is logged under the FREContext tag as code, a space, then level, so the line
        // "ON_TOKEN x" gives "x" for code ON_TOKEN.
        return ShadowLog.getLogsForTag("FREContext").stream().filter(log -> log.msg.startsWith(code + " "))
                .map(log -> log.msg.substring(code.length() + 1)).collect(Collectors.toList());
    }

    protected String last(String code) {
        List<String> events = events(code);
        // Null when nothing has been sent under this code.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    protected boolean traced(String text) {
        return ShadowLog.getLogsForTag(Constants.ANE_NAME).stream().anyMatch(log -> log.msg.contains(text));
    }
}
