// The AIR runtime's part, under Robolectric: starts AIRAppEntry, loads MyExtension as the runtime
// does, then runs the calls of a text file through the context's "command" function, printing each
// return value; status events and traces show from the log. One call a line: the command and its
// arguments, tab-separated; true/false and whole numbers are passed as such.
// mvn -q test -Dtest=AirRuntimeExample -Dcalls=example/calls.txt
package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;
import com.zalvolio.firebase.fcm.MyExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;

import air.com.hfg.door.room.escape.adventure.mystery.level.lock.key.hidden.AIRAppEntry;

@RunWith(RobolectricTestRunner.class)
public class AirRuntimeExample {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(AIRAppEntry.class).setup();
        FREExtension extension = new MyExtension();
        extension.initialize();
        FREContext context = extension.createContext("");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) continue;
            String[] words = line.split("\t", -1);
            FREObject[] argv = new FREObject[words.length];
            for (int i = 0; i < words.length; i++) {
                String word = words[i];
                argv[i] = word.matches("true|false") ? FREObject.newObject(Boolean.parseBoolean(word))
                        : word.matches("-?\\d+") ? FREObject.newObject(Integer.parseInt(word)) : FREObject.newObject(word);
            }
            Log.i("call", line.replace('\t', ' '));
            try {
                FREObject result = context.getFunctions().get("command").call(context, argv);
                shadowOf(Looper.getMainLooper()).idle();
                Log.i("return", String.valueOf(result));
                if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                    Log.i("dialog", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
                    ShadowAlertDialog.reset();
                }
            } catch (RuntimeException e) {
                Log.e("error", e.toString()); // the runtime hands it to the AIR side as an error
            }
        }
    }
}
