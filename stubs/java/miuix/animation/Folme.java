// Stand-in for the vendor UI library's (miuix) Folme animation entry point: styles for views and named values.
package miuix.animation;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import miuix.animation.base.AnimConfig;
import miuix.animation.property.ViewProperty;

public class Folme {
    private static final Map<View, ViewFolme> VIEWS = new WeakHashMap<>();
    private static final Map<Object, FolmeStyle> VALUES = new HashMap<>();

    public static IFolme useAt(View... views) {
        if (views.length == 1 && views[0] != null) {
            return forView(views[0]);
        }
        List<IAnimTarget> targets = new ArrayList<>();
        for (View v : views) {
            if (v != null) {
                targets.add(forView(v).target);
            }
        }
        FolmeStyle style = new FolmeStyle(targets);
        return new IFolme() {
            @Override
            public ITouchStyle touch() {
                return views.length > 0 && views[0] != null ? forView(views[0]).touch() : new Touch(null);
            }

            @Override
            public FolmeStyle state() {
                return style;
            }
        };
    }

    /** A style over named values (no view): its properties are ValueProperty objects or plain names. */
    public static FolmeStyle useValue(Object... targets) {
        Object key = targets.length == 1 ? targets[0] : java.util.Arrays.asList(targets);
        FolmeStyle style = VALUES.get(key);
        if (style == null) {
            style = new FolmeStyle(Collections.singletonList(new IAnimTarget(null)));
            VALUES.put(key, style);
        }
        return style;
    }

    /** Stops the animations of these views or value targets and drops their states. */
    public static void clean(Object... targets) {
        for (Object t : targets) {
            if (t instanceof View) {
                ViewFolme f = VIEWS.get(t);
                if (f != null) {
                    f.state().clean();
                }
            } else {
                FolmeStyle style = VALUES.remove(t);
                if (style != null) {
                    style.clean();
                }
            }
        }
    }

    private static ViewFolme forView(View view) {
        ViewFolme f = VIEWS.get(view);
        if (f == null) {
            f = new ViewFolme(view);
            VIEWS.put(view, f);
        }
        return f;
    }

    private static final class ViewFolme implements IFolme {
        final IAnimTarget target;
        final FolmeStyle style;
        Touch touch;

        ViewFolme(View view) {
            target = new IAnimTarget(view);
            style = new FolmeStyle(Collections.singletonList(target));
        }

        @Override
        public ITouchStyle touch() {
            if (touch == null) {
                touch = new Touch(target);
            }
            return touch;
        }

        @Override
        public FolmeStyle state() {
            return style;
        }
    }

    /** Pressing scales the view to the DOWN scale (0.9 unless set), releasing brings it to the UP scale (1). */
    private static final class Touch implements ITouchStyle {
        private final IAnimTarget mTarget;
        private float mDownScale = 0.9f;
        private float mUpScale = 1f;
        private int mTintMode;
        private TextView mVarFontView;
        private Typeface mNormalFace;

        Touch(IAnimTarget target) {
            mTarget = target;
        }

        @Override
        public ITouchStyle setScale(float scale, TouchType... types) {
            for (TouchType t : types) {
                if (t == TouchType.DOWN) {
                    mDownScale = scale;
                } else {
                    mUpScale = scale;
                }
            }
            return this;
        }

        @Override
        public ITouchStyle setTintMode(int mode) {
            mTintMode = mode;
            return this;
        }

        /** While pressed the text is drawn bold. */
        @Override
        public ITouchStyle useVarFont(TextView textView, int fontType, int fromWeight, int toWeight) {
            // This stub ignores fontType, fromWeight and toWeight and only swaps in a bold
            // typeface while pressed, where miuix animates the variable font's weight between the
            // two given weights.
            mVarFontView = textView;
            mNormalFace = textView.getTypeface();
            return this;
        }

        @Override
        public void onMotionEvent(MotionEvent event) {
            if (mTarget == null) {
                return;
            }
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                press(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                press(false);
            }
        }

        private void press(boolean down) {
            float scale = down ? mDownScale : mUpScale;
            Map<Object, Float> values = new LinkedHashMap<>();
            values.put(ViewProperty.SCALE_X, scale);
            values.put(ViewProperty.SCALE_Y, scale);
            if (mTintMode != 0) {
                values.put(ViewProperty.ALPHA, down ? 0.6f : 1f);
            }
            mTarget.animateTo(down ? TouchType.DOWN : TouchType.UP, values,
                    Collections.singletonList(new AnimConfig().setEase(FolmeEase.decelerate(1.5f, 150L))));
            if (mVarFontView != null) {
                mVarFontView.setTypeface(down ? Typeface.create(mNormalFace, Typeface.BOLD) : mNormalFace);
            }
        }

        /**
         * This stub ignores the configs, so a press always runs the fixed 150 ms decelerate ease
         * set in press, where miuix uses the given AnimConfig for the touch animation.
         */
        @Override
        public void handleTouchOf(View view, AnimConfig... configs) {
            view.setOnTouchListener((v, event) -> {
                onMotionEvent(event);
                return false;
            });
        }
    }
}
