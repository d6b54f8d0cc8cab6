/*
 * Launches the app and checks that the first child of the content frame follows the visible
 * display height. With half the height visible, its layout height becomes half; with all of it
 * visible again, the full height comes back. For a root 800 high, that is 400 and then 800.
 */
package com.pelrenix.xpressolive.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDisplay;

import host.Device;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

    @Test
    public void contentFollowsTheVisibleFrameBothWays() throws Exception {
        ViewGroup frame = new Device().launch().findViewById(android.R.id.content);
        View content = frame.getChildAt(0);
        int full = content.getRootView().getHeight();

        keyboard(content, full / 2);
        assertEquals(full / 2, content.getLayoutParams().height);

        keyboard(content, full);
        assertEquals(full, content.getLayoutParams().height);
    }

    /** The soft keyboard leaves visibleHeight of the display visible. */
    private static void keyboard(View content, int visibleHeight) {
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(visibleHeight);
        // requestLayout and idling the main looper make a layout pass run, so global layout
        // listeners see the new display height.
        content.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
