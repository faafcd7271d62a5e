// Stand-in for the vendor UI library's (miuix) TransitionListener: callbacks of a Folme animation.
package miuix.animation.listener;

import java.util.Collection;

public abstract class TransitionListener {
    public void onBegin(Object toTag) {
    }

    public void onUpdate(Object toTag, Collection<UpdateInfo> updateList) {
    }

    public void onComplete(Object toTag) {
    }

    public void onCancel(Object toTag) {
    }
}
