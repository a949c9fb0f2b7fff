/*
 * Checks that the base setup joins things as the runtime does: the context's activity is the
 * launched AIRAppEntry, command reaches the extension's handler, and isTestVersion shows a dialog
 * titled "DEMO ANE!" that is still showing afterwards.
 */
package com.zalvolio.firebase.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AirTestBase {
    @Test
    public void theRuntimesContextHandsCommandToAirCommand() {
        assertSame(app.get(), context.getActivity());
        assertFalse(call("isBackgroundRestricted").getAsBool());
    }

    @Test
    public void isTestVersionShowsTheDemoDialogWhileTheLibraryIsNotRegistered() {
        call("isTestVersion");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("DEMO ANE!", shadowOf(dialog).getTitle().toString());
    }
}
