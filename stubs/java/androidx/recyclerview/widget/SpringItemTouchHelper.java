// Stand-in for the vendor UI library's SpringItemTouchHelper (miuix adds it to this androidx package): the androidx ItemTouchHelper.
package androidx.recyclerview.widget;

public class SpringItemTouchHelper extends ItemTouchHelper {
    public SpringItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }
}
