/*
 * Drives the floating-mode switch through Robolectric's overlay-permission flow. With drawing over
 * other apps refused, a click shows a dialog instead of starting FloatingService. The dialog's
 * positive button launches the system overlay-permission screen for a result. Coming back with the
 * permission granted starts the service, a second click stops it, and a "FloatingServiceClose"
 * broadcast unchecks the switch.
 */
package com.aldenex.smartps.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testutil.Screens.idle;
import static testutil.Screens.idleFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Switch;

import com.aldenex.smartps.services.FloatingService;
import com.xiaohouzi.smartps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

/** The floating-mode switch: the overlay permission first, then the service on and off. */
@RunWith(RobolectricTestRunner.class)
public class FloatingSettingsActivityTest {

    @Test
    public void theSwitchAsksForTheOverlayPermissionThenStartsAndStopsTheService() {
        // Refused before the activity is built, so its first click takes the permission path.
        ShadowSettings.setCanDrawOverlays(false);
        FloatingSettingsActivity activity = Robolectric.buildActivity(FloatingSettingsActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Switch floatingSwitch = activity.findViewById(R.id.floating_settings_switch);
        assertFalse(floatingSwitch.isChecked());

        floatingSwitch.performClick();
        // The click only put up the explanation dialog; nothing was started yet.
        assertNull(shadowOf(app).getNextStartedService());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

        // back from the system screen with the permission given
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is RESULT_CANCELED, yet the service still starts. The outcome therefore
        // rests on the re-checked overlay permission, not on the code.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        idleFor(200);
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        floatingSwitch.performClick();
        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // the service reports that it closed: the switch follows
        floatingSwitch.setChecked(true);
        // The switch was forced on just before, so finding it off after the idle shows that the
        // receiver reacted to this broadcast.
        app.sendBroadcast(new Intent("FloatingServiceClose"));
        idle();
        assertFalse(floatingSwitch.isChecked());
    }
}
