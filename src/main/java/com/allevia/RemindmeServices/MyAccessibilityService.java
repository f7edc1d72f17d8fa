/*
 * Accessibility service whose event and interrupt callbacks are empty, so once enabled it receives
 * events but acts on none.
 */
package com.allevia.RemindmeServices;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {

    public MyAccessibilityService() {
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

    }

    @Override
    public void onInterrupt() {

    }

}
