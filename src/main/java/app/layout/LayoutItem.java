/*
 * Mutable layout tree node carrying a view, span, mark, weight and order. LayoutSolver nests items
 * by mark: a view whose mark equals its parent's becomes a leaf, while a higher mark opens a new
 * group.
 */
package app.layout;

import android.view.View;

public class LayoutItem {
    private View view;
    private int span;
    private int mark;
    /**
     * Zero unless set; LayoutSolver sets each leaf's weight from the attribute provider.
     */
    private float weight = 0.0f;
    private int order;

    public int getSpan() {
        return this.span;
    }

    public int getMark() {
        return this.mark;
    }

    public View getView() {
        return this.view;
    }

    public float getWeight() {
        return this.weight;
    }

    public int getOrder() {
        return this.order;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
