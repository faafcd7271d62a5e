// Stand-in for the vendor UI library's (miuix) IAnimTarget: what Folme animates (a view, or named values), run with ValueAnimator.
package miuix.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import miuix.animation.base.AnimConfig;
import miuix.animation.listener.TransitionListener;
import miuix.animation.listener.UpdateInfo;
import miuix.animation.property.FloatProperty;
import miuix.animation.property.ViewProperty;

public class IAnimTarget {
    private static final FolmeEase DEFAULT_EASE = FolmeEase.spring(0.95f, 0.35f);

    private final View mView;
    private final Map<String, Float> mValues = new HashMap<>();
    private final List<Run> mRuns = new ArrayList<>();

    IAnimTarget(View view) {
        mView = view;
    }

    public View getTargetObject() {
        return mView;
    }

    public boolean isAnimRunning() {
        return !mRuns.isEmpty();
    }

    static String nameOf(Object property) {
        return property instanceof FloatProperty ? ((FloatProperty<?>) property).getName() : String.valueOf(property);
    }

    float getValue(Object property) {
        if (mView != null && property instanceof ViewProperty) {
            return ((ViewProperty) property).getValue(mView);
        }
        Float v = mValues.get(nameOf(property));
        return v == null ? 0f : v;
    }

    void setValue(Object property, float value) {
        if (mView != null && property instanceof ViewProperty) {
            ((ViewProperty) property).setValue(mView, value);
        } else {
            mValues.put(nameOf(property), value);
        }
    }

    /** Puts the values in place at once, stopping any animation of them. */
    void setTo(Map<Object, Float> values) {
        release(values);
        for (Map.Entry<Object, Float> e : values.entrySet()) {
            setValue(e.getKey(), e.getValue());
        }
    }

    /** Animates the values from where they are now, telling the configs' listeners. */
    void animateTo(Object tag, Map<Object, Float> values, List<AnimConfig> configs) {
        release(values);
        new Run(tag, values, configs).start();
    }

    /** Stops every animation of this target (listeners get onCancel). */
    void cancelAll() {
        for (Run run : new ArrayList<>(mRuns)) {
            run.cancel();
        }
    }

    /** Animations of these properties stop driving them; one left with nothing to drive is cancelled. */
    private void release(Map<Object, Float> values) {
        for (Run run : new ArrayList<>(mRuns)) {
            for (Object key : values.keySet()) {
                run.drop(nameOf(key));
            }
            if (run.props.isEmpty()) {
                run.cancel();
            }
        }
    }

    private final class Run {
        final Object tag;
        final Map<String, Object> props = new LinkedHashMap<>();
        final Map<String, float[]> ranges = new HashMap<>();
        final Map<String, FolmeEase> eases = new HashMap<>();
        final Map<String, Long> delays = new HashMap<>();
        final Map<String, UpdateInfo> infos = new LinkedHashMap<>();
        final List<TransitionListener> listeners = new ArrayList<>();
        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        boolean cancelled;

        Run(Object tag, Map<Object, Float> values, List<AnimConfig> configs) {
            this.tag = tag;
            FolmeEase ease = DEFAULT_EASE;
            long delay = 0;
            for (AnimConfig c : configs) {
                if (c.ease != null) {
                    ease = c.ease;
                }
                delay = Math.max(delay, c.delay);
                listeners.addAll(c.listeners);
            }
            long duration = 0;
            for (Map.Entry<Object, Float> e : values.entrySet()) {
                String name = nameOf(e.getKey());
                FolmeEase own = ease;
                long ownDelay = 0;
                for (AnimConfig c : configs) {
                    if (c.special.containsKey(name)) {
                        own = c.special.get(name);
                    }
                    if (c.specialDelay.containsKey(name)) {
                        ownDelay = c.specialDelay.get(name);
                    }
                }
                delays.put(name, ownDelay);
                props.put(name, e.getKey());
                ranges.put(name, new float[] {getValue(e.getKey()), e.getValue()});
                eases.put(name, own);
                infos.put(name, new UpdateInfo(e.getKey(), getValue(e.getKey())));
                duration = Math.max(duration, ownDelay + own.duration);
            }
            final long total = Math.max(1L, duration);
            animator.setDuration(total);
            animator.setStartDelay(delay);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(a -> step(a.getAnimatedFraction() * total, false));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    for (TransitionListener l : new ArrayList<>(listeners)) {
                        l.onBegin(Run.this.tag);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        return;
                    }
                    step(total, true);
                    mRuns.remove(Run.this);
                    for (TransitionListener l : new ArrayList<>(listeners)) {
                        l.onComplete(Run.this.tag);
                    }
                }
            });
        }

        void start() {
            mRuns.add(this);
            animator.start();
        }

        void step(float elapsed, boolean end) {
            List<UpdateInfo> list = new ArrayList<>();
            for (Map.Entry<String, Object> e : props.entrySet()) {
                String name = e.getKey();
                FolmeEase ease = eases.get(name);
                float since = elapsed - delays.get(name);
                // Each property follows a fixed-length curve: its ease's duration, shifted by its
                // own delay, sampled from one linear ValueAnimator over the longest of these
                // spans. The miuix library instead computes spring eases as physics step by step,
                // so speeds and end times here can differ from it.
                float t = end || ease.duration <= 0 ? 1f : Math.max(0f, Math.min(1f, since / ease.duration));
                float[] r = ranges.get(name);
                float v = r[0] + (r[1] - r[0]) * (t >= 1f ? 1f : ease.interpolator.getInterpolation(t));
                setValue(e.getValue(), v);
                UpdateInfo info = infos.get(name);
                info.setValue(v, t >= 1f);
                list.add(info);
            }
            for (TransitionListener l : new ArrayList<>(listeners)) {
                l.onUpdate(tag, list);
            }
        }

        void drop(String name) {
            props.remove(name);
        }

        void cancel() {
            if (cancelled) {
                return;
            }
            cancelled = true;
            mRuns.remove(this);
            animator.cancel();
            for (TransitionListener l : new ArrayList<>(listeners)) {
                l.onCancel(tag);
            }
        }
    }
}
