// Stand-in for the vendor UI library's (miuix) state style: named states of property values, set at once or animated to.
package miuix.animation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import miuix.animation.base.AnimConfig;
import miuix.animation.property.FloatProperty;

public class FolmeStyle {
    private static final String DEFAULT_STATE = "defaultState";

    private final List<IAnimTarget> mTargets;
    private final Map<Object, Map<Object, Float>> mStates = new HashMap<>();
    private Object mCurrent = DEFAULT_STATE;

    FolmeStyle(List<IAnimTarget> targets) {
        mTargets = targets;
    }

    /** The (first) target, which tells whether an animation runs. */
    public IAnimTarget getTarget() {
        return mTargets.isEmpty() ? null : mTargets.get(0);
    }

    /** Makes the named state current (creating it): the next add calls fill it. */
    public FolmeStyle setup(Object tag) {
        mCurrent = tag;
        state(tag);
        return this;
    }

    /** The library's older name of setup. */
    public FolmeStyle set(Object tag) {
        return setup(tag);
    }

    public FolmeStyle add(FloatProperty<?> property, float value) {
        state(mCurrent).put(property, value);
        return this;
    }

    public FolmeStyle add(FloatProperty<?> property, int value) {
        return add(property, (float) value);
    }

    public FolmeStyle add(String name, float value) {
        state(mCurrent).put(name, value);
        return this;
    }

    public FolmeStyle add(String name, int value) {
        return add(name, (float) value);
    }

    /** Puts a state (by tag) or property/value pairs in place at once. */
    public FolmeStyle setTo(Object... args) {
        Parsed p = parse(args);
        for (IAnimTarget t : mTargets) {
            t.setTo(p.values);
        }
        return this;
    }

    /** Animates to a state (by tag) or to property/value pairs; AnimConfig arguments set ease, delay, listeners. */
    public FolmeStyle to(Object... args) {
        Parsed p = parse(args);
        for (IAnimTarget t : mTargets) {
            t.animateTo(p.tag, p.values, p.configs);
        }
        return this;
    }

    /** Stops the targets' animations and forgets the states. */
    public void clean() {
        for (IAnimTarget t : mTargets) {
            t.cancelAll();
        }
        mStates.clear();
        mCurrent = DEFAULT_STATE;
    }

    public void cancel() {
        for (IAnimTarget t : mTargets) {
            t.cancelAll();
        }
    }

    private Map<Object, Float> state(Object tag) {
        Map<Object, Float> s = mStates.get(tag);
        if (s == null) {
            s = new LinkedHashMap<>();
            mStates.put(tag, s);
        }
        return s;
    }

    private static final class Parsed {
        Object tag;
        final Map<Object, Float> values = new LinkedHashMap<>();
        final List<AnimConfig> configs = new ArrayList<>();
    }

    private Parsed parse(Object[] args) {
        Parsed p = new Parsed();
        List<Object> list = args == null ? new ArrayList<>() : Arrays.asList(args);
        for (int i = 0; i < list.size(); i++) {
            Object a = list.get(i);
            if (a == null) {
                continue;
            }
            if (a instanceof AnimConfig) {
                p.configs.add((AnimConfig) a);
            } else if ((a instanceof FloatProperty || a instanceof String)
                    && i + 1 < list.size() && list.get(i + 1) instanceof Number) {
                p.values.put(a, ((Number) list.get(i + 1)).floatValue());
                i++;
            } else {
                p.tag = a;
            }
        }
        if (p.tag == null && p.values.isEmpty()) {
            p.tag = mCurrent;
        }
        if (p.tag != null) {
            Map<Object, Float> s = state(p.tag);
            for (Map.Entry<Object, Float> e : s.entrySet()) {
                if (!p.values.containsKey(e.getKey())) {
                    p.values.put(e.getKey(), e.getValue());
                }
            }
        } else {
            p.tag = p.values.keySet().iterator().next();
        }
        return p;
    }
}
