/*
 * Builds a layout tree from a flat view array: views are sorted by order, then scanned once, with
 * each view's mark deciding whether it becomes a leaf of the current group, opens a nested group,
 * or ends the current group. The root group has mark 1 and weight 1, and recursion returns the
 * index where the caller should resume.
 */
package app.layout;

import android.view.View;

import java.util.Arrays;

public abstract class LayoutSolver {
    public static LayoutGroup buildLayoutTree(View[] views, ViewAttributeProvider attributeProvider) {
        // Sorts the caller's array in place, so the caller sees the reordered views afterwards.
        Arrays.sort(views, (view1, view2) -> compareByOrder(attributeProvider, view1, view2));
        LayoutGroup root = new LayoutGroup();
        // Mark 1 on the root makes views with mark 1 its direct leaves.
        root.setMark(1);
        root.setWeight(1.0f);
        root.setOrientation(1);
        buildChildren(views, 0, root, attributeProvider);
        return root;
    }

    private static int compareByOrder(ViewAttributeProvider provider, View view1, View view2) {
        return provider.getOrder(view1) - provider.getOrder(view2);
    }

    // Returns the index of the first view that does not belong to the given parent.
    private static int buildChildren(View[] views, int startIndex, LayoutGroup parent, ViewAttributeProvider provider) {
        int parentMark = parent.getMark();
        int i = startIndex;

        while (i < views.length) {
            int mark = provider.getMark(views[i]);
            // Even marks give orientation 0 and odd marks give 1; for example mark 2 gives 0 and
            // mark 3 gives 1.
            int orientation = mark % 2 == 0 ? 0 : 1;
            float weight = provider.getWeight(views[i]);
            float groupWeight = provider.getGroupWeight(views[i]);
            View view = views[i];

            if (mark == parentMark) {
                LayoutItem item = new LayoutItem();
                item.setMark(mark);
                item.setView(view);
                item.setWeight(weight);
                parent.getChildren().add(item);
            } else if (mark > parentMark) {
                LayoutGroup group = new LayoutGroup();
                group.setMark(mark);
                group.setOrientation(orientation);
                group.setWeight(groupWeight);
                parent.getChildren().add(group);
                // Recursion starts at i, so this view, whose mark equals the new group's, becomes
                // its first leaf. The returned index is the first view outside the group, and
                // subtracting 1 offsets the i++ below. For marks [1,2,2,1]: the root gets a leaf,
                // then a group of two leaves, the inner call returns 3, and index 3 becomes a root
                // leaf.
                i = buildChildren(views, i, group, provider) - 1;
            } else if (mark > 0) {
                return i;
            }

            i++;
        }

        // Reached at the end of the array, so every open group closes here.
        return i;
    }

    public interface ViewAttributeProvider {
        int getOrder(View view);

        int getMark(View view);

        float getWeight(View view);

        float getGroupWeight(View view);
    }
}
