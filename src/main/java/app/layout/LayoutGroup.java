/*
 * Layout tree node that holds ordered child items and an orientation, defaulting to 1.
 */
package app.layout;

import java.util.ArrayList;
import java.util.List;

public class LayoutGroup extends LayoutItem {
    /**
     * Returned directly, so LayoutSolver appends children to this list.
     */
    private final List children = new ArrayList<>();
    private int orientation = 1;

    public List getChildren() {
        return this.children;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
