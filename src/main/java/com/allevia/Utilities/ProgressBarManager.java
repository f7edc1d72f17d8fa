package com.allevia.Utilities;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows a spinning progress bar over the middle of a screen. Starting it twice shows one bar, and
 * stopping it when it is not shown does nothing.
 */
public class ProgressBarManager {
    private final Activity activity;
    private ProgressBar progressBar;

    public ProgressBarManager(Activity activity) {
        this.activity = activity;
    }

    public void startProgressBar() {
        if (progressBar == null) {
            progressBar = new ProgressBar(activity);
            progressBar.setIndeterminate(true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void stopProgressBar() {
        if (progressBar != null) {
            ((ViewGroup) progressBar.getParent()).removeView(progressBar);
            progressBar = null;
        }
    }
}
