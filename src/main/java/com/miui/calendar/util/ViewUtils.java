package com.miui.calendar.util;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.xiaomi.calendar.R;

import miuix.animation.FolmeEase;

/**
 * Touch feedback and styles of the event cards' views.
 */
public class ViewUtils {

    /** Dims the view while it is pressed. */
    public static void addTouchEffect(View view) {
        if (view != null) {
            LayoutUtils.addTouchFeedback(view);
        }
    }

    public static void removeTouchEffect(View view) {
        if (view != null) {
            view.setOnTouchListener(null);
            view.setAlpha(1f);
        }
    }

    public static void applyTouchEffect(View view) {
        addTouchEffect(view);
    }

    public static void addPressFeedback(View view) {
        addTouchEffect(view);
    }

    public static void setClickFeedback(View view) {
        addTouchEffect(view);
    }

    public static void performClickFeedback(View view) {
        addTouchEffect(view);
    }

    /** Prepares a card button: pressed feedback. */
    public static void initView(View view) {
        addTouchEffect(view);
    }

    /** Lets a small view take touches in a larger area around it (at least 48dp square). */
    public static void expandTouchArea(final View view) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(() -> {
            Rect rect = new Rect();
            view.getHitRect(rect);
            int min = (int) LayoutUtils.dpToPx(view.getContext(), 48f);
            int dx = Math.max(0, (min - rect.width()) / 2);
            int dy = Math.max(0, (min - rect.height()) / 2);
            rect.inset(-dx, -dy);
            parent.setTouchDelegate(new TouchDelegate(rect, view));
        });
    }

    /** A card: rounded corners and a small elevation. */
    public static void applyCardStyle(View view) {
        if (view == null) {
            return;
        }
        final float radius = view.getResources().getDimension(R.dimen.card_view_corner_radius);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
        view.setElevation(LayoutUtils.dpToPx(view.getContext(), 1f));
    }

    /** A spring curve (damping, response in seconds) played over the given length in ms. */
    public static FolmeEase springEase(float durationMillis, float damping, float response) {
        return new FolmeEase(FolmeEase.spring(damping, response).interpolator, (long) durationMillis);
    }
}
