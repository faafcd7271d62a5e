/*
 * Clips its children to a rounded rectangle. The corner radius is read once from a dimension
 * resource, and the outline is rebuilt from the view's current width and height each time it is
 * requested.
 */
package com.miui.calendar.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.xiaomi.calendar.R;

/**
 * A card: a FrameLayout whose content is clipped to rounded corners.
 */
public class CardView extends FrameLayout {

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float radius = context.getResources().getDimension(R.dimen.card_view_corner_radius);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline shapes only the shadow, and children would draw past the
        // rounded corners.
        setClipToOutline(true);
    }
}
