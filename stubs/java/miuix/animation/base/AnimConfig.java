// Stand-in for the vendor UI library's (miuix) AnimConfig: ease, delay and listeners of one Folme animation.
package miuix.animation.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miuix.animation.FolmeEase;
import miuix.animation.listener.TransitionListener;
import miuix.animation.property.FloatProperty;

public class AnimConfig {
    public FolmeEase ease;
    public long delay;
    public final List<TransitionListener> listeners = new ArrayList<>();
    /** Per-property eases, by property name. */
    public final Map<String, FolmeEase> special = new HashMap<>();
    /** Per-property start delays in ms, by property name. */
    public final Map<String, Long> specialDelay = new HashMap<>();

    public AnimConfig setEase(FolmeEase ease) {
        this.ease = ease;
        return this;
    }

    public AnimConfig setEase(int style, float... factors) {
        return setEase(FolmeEase.of(style, factors));
    }

    public AnimConfig setSpecial(FloatProperty<?> property, FolmeEase ease) {
        special.put(property.getName(), ease);
        return this;
    }

    /** A start delay for one property (the velocities are not used: the curve decides the speed). */
    public AnimConfig setSpecial(FloatProperty<?> property, long delay, float... velocity) {
        specialDelay.put(property.getName(), delay);
        return this;
    }

    public AnimConfig setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public AnimConfig addListeners(TransitionListener... listeners) {
        for (TransitionListener l : listeners) {
            if (l != null && !this.listeners.contains(l)) {
                this.listeners.add(l);
            }
        }
        return this;
    }

    public AnimConfig removeListeners(TransitionListener... listeners) {
        for (TransitionListener l : listeners) {
            this.listeners.remove(l);
        }
        return this;
    }
}
