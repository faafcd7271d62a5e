/*
 * Makes a row that holds a switch read to accessibility services as a single checkable switch.
 */
package com.android.calendar.common;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.Switch;

/** Accessibility of rows that hold a switch: the row reads as one switch with the row's label and state. */
public final class AccessibilityHelper {
    private AccessibilityHelper() {
    }

    public static void bindSwitch(View container, final CompoundButton toggle, String label) {
        container.setContentDescription(label);
        // The toggle is hidden from accessibility so the row is announced once, not as the row
        // plus the switch.
        toggle.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        container.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Switch.class.getName());
                info.setCheckable(true);
                // Read each time node info is built, so the announced state follows the toggle's
                // current value.
                info.setChecked(toggle.isChecked());
            }
        });
    }
}
