/*
 * Shows BasicActivity's ErrorDialogFragment with a dialog set by hand, then recreates the
 * activity. The test has no assertions: it passes if restoring the fragment, which then has no
 * dialog set, throws nothing.
 */
package com.pelrenix.xpressolive.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.pelrenix.xpressolive.android.activity.BasicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class ErrorDialogTest {

    @Test
    public void anErrorDialogThatTheSystemRecreatesDoesNotCrash() throws Exception {
        Activity activity = new Device().launch();
        BasicActivity.ErrorDialogFragment error = new BasicActivity.ErrorDialogFragment();
        error.setDialog(new AlertDialog.Builder(activity).setMessage("error").create());
        error.show(activity.getFragmentManager(), "error");
        // Idling the main looper runs the pending fragment transaction, so the dialog is really
        // shown before the recreate.
        shadowOf(Looper.getMainLooper()).idle();

        // the new activity restores the fragment, which has no dialog then
        activity.recreate();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
