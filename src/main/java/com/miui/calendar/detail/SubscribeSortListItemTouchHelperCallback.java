/*
 * Sets the drag-and-drop rules for the subscription sort list: rows move up and down in a linear
 * list and in all four directions in a grid, drags start on long press, and swiping is off. Each
 * move rearranges the list held by GlobalSubscribeSortAdapterNew and tells the adapter which row
 * moved.
 */
package com.miui.calendar.detail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

/**
 * An implementation of {@link ItemTouchHelper.Callback} that enables basic drag & drop.
 * Drag events are automatically started by an item long-press; swiping is disabled.
 */
public class SubscribeSortListItemTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder) {
        final int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Moves the dragged card to the target position by swapping neighbours one step at a time, so
     * the cards between them keep their order. Example: moving A from 0 to 2 in A,B,C gives B,A,C
     * and then B,C,A. The adapter must be a GlobalSubscribeSortAdapterNew; with no adapter nothing
     * moves and false is returned.
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
                          @NonNull RecyclerView.ViewHolder source,
                          @NonNull RecyclerView.ViewHolder target) {
        final int sourcePos = source.getAdapterPosition();
        final int targetPos = target.getAdapterPosition();
        final GlobalSubscribeSortActivity.GlobalSubscribeSortAdapterNew adapter =
                (GlobalSubscribeSortActivity.GlobalSubscribeSortAdapterNew) recyclerView.getAdapter();

        if (adapter == null) return false;
        if (sourcePos < targetPos) {
            for (int i = sourcePos; i < targetPos; i += 1) {
                Collections.swap(adapter.getData(), i, i + 1);
            }
        } else {
            for (int i = sourcePos; i > targetPos; i -= 1) {
                Collections.swap(adapter.getData(), i, i - 1);
            }
        }
        // Returning true lets ItemTouchHelper go on to call onMoved, where the activity records
        // that the order changed.
        adapter.notifyItemMoved(sourcePos, targetPos);
        return true;
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // do nothing
    }
}
