package com.pelrenix.xpressolive.android.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A fullscreen window is not resized for the soft keyboard, so a focused field near the bottom
 * stays under it. This fits the content to the visible part of the window while the keyboard
 * shows, and gives it back its full height when the keyboard hides.
 */
public class KeyboardOverElementWorkAround {

	private final View content;
	private int usableHeightPrevious;

	public static void assistActivity(Activity activity) {
		new KeyboardOverElementWorkAround(activity);
	}

	private KeyboardOverElementWorkAround(Activity activity) {
		FrameLayout frame = activity.findViewById(android.R.id.content);
		content = frame.getChildAt(0);
		content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				possiblyResizeContent();
			}
		});
	}

	private void possiblyResizeContent() {
		Rect visible = new Rect();
		content.getWindowVisibleDisplayFrame(visible);
		int usableHeight = visible.height();
		if (usableHeight != usableHeightPrevious) {
			int fullHeight = content.getRootView().getHeight();
			ViewGroup.LayoutParams params = content.getLayoutParams();
			params.height = usableHeight < fullHeight ? usableHeight : fullHeight;
			content.requestLayout();
			usableHeightPrevious = usableHeight;
		}
	}
}
