/*
 * Paints the status bar of a given window.
 */
package com.allevia.Theme;

import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen's window.
 */
public class StatusBarColor {

    public static void set(Window window, int color) {
        // Without this flag the window does not draw the bar's background, and setStatusBarColor
        // has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStausBarBlack(Window window) {
        set(window, Color.BLACK);
    }
}
