/*
 * A TextView that shows a message and hides itself (GONE) three seconds after the latest
 * showMessage call, using one Handler and one reusable hide Runnable.
 */
package com.alsavio.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoHideTextView extends TextView {
	private Handler handler = new Handler();
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			setVisibility(View.GONE);
		}
	};

	public AutoHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AutoHideTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHideTextView(Context context) {
		super(context);
	}

	public void showMessage(String text) {
		// Clears any pending hide so each call restarts the 3000 ms timer: calls at 0 s and 2 s
		// hide the view at 5 s.
		handler.removeCallbacksAndMessages(null);
		if (getVisibility() != View.VISIBLE) {
			setVisibility(VISIBLE);
		}
		setText(text);
		handler.postDelayed(hideRunnable, 3000);

	}
}
