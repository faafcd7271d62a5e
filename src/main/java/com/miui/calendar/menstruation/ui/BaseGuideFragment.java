package com.miui.calendar.menstruation.ui;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * A step of the period tracker guide: a fragment showing the given layout.
 */
public class BaseGuideFragment extends Fragment {
    public BaseGuideFragment(@LayoutRes int layoutId) {
        super(layoutId);
    }
}
