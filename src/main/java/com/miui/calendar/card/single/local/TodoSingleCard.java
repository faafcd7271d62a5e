package com.miui.calendar.card.single.local;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.todo.adapter.TodoRecyclerAdapter;
import com.miui.calendar.todo.loader.TodoLoader;
import com.miui.calendar.todo.model.Todo;
import com.miui.calendar.util.CommUtils;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;
import com.xiaomi.calendar.R;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class TodoSingleCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:TodoSingleCard";

    private List<Todo> mTodoList;
    private TodoRecyclerAdapter mRecyclerAdapter;

    /**
     * mRecyclerAdapter is read when the change fires, not when the listener is created, so the
     * reload goes to the adapter from the most recent bindView.
     */
    private TodoRecyclerAdapter.OnDataSetChangedListener mDataSetChangedListener
            = new TodoRecyclerAdapter.OnDataSetChangedListener() {
        @Override
        public void onDataSetChanged(int scrollToItem) {
            new ReloadDataTask(mContext, mDesiredDay, mRecyclerAdapter, scrollToItem)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    public TodoSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 20, containerType, desiredDay, adapter);
    }

    public void setData(List<Todo> todoList) {
        mTodoList = todoList;
    }

    @Override
    public boolean needDisplay() {
        return UserNoticeUtil.isUserNoticeAgreed(mContext)
                && !CommUtils.isListNull(mTodoList)
                && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new TodoViewHolder(view);
    }


    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        if (CommUtils.isListNull(mTodoList) || !(holder instanceof TodoViewHolder)) {
            Logger.w(TAG, "bindView(): no data or holder error!");
            return;
        }
        TodoViewHolder todoHolder = (TodoViewHolder) holder;

        // Vertical scrolling is turned off so the list does not scroll by itself inside the card.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        todoHolder.recyclerView.setLayoutManager(layoutManager);

        // A new adapter is made on each bind and replaces the one kept in mRecyclerAdapter.
        mRecyclerAdapter = new TodoRecyclerAdapter(mContext);
        mRecyclerAdapter.setOnDataSetChangedListener(mDataSetChangedListener);
        todoHolder.recyclerView.setAdapter(mRecyclerAdapter);
        mRecyclerAdapter.setData(mTodoList, -1, true);

        super.bindView(holder, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.todo_card;
    }

    private class TodoViewHolder extends SingleCard.ViewHolder {
        private RecyclerView recyclerView;

        private TodoViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recycler_container);
        }
    }

    /**
     * The class is static and holds the context only through a weak reference, so a pending task
     * does not keep the card's context alive; the adapter is still held directly.
     */
    private static class ReloadDataTask extends AsyncTask<Void, Void, List<Todo>> {
        private WeakReference<Context> target;
        private Calendar desiredDay;

        private TodoRecyclerAdapter recyclerAdapter;
        private int position;

        private ReloadDataTask(Context context, Calendar desiredDay, TodoRecyclerAdapter recyclerAdapter, int position) {
            this.target = new WeakReference<>(context);
            this.desiredDay = desiredDay;
            this.recyclerAdapter = recyclerAdapter;
            this.position = position;
        }

        @Override
        protected List<Todo> doInBackground(Void... params) {
            Context context = target.get();
            // Runs on the thread pool executor, so the load does not block the UI thread.
            return TodoLoader.getInstance().load(context, desiredDay);
        }

        @Override
        protected void onPostExecute(List<Todo> todoItemList) {
            super.onPostExecute(todoItemList);
            // If the context was collected before the load finished, the result is dropped and the
            // adapter keeps its old data.
            if (target.get() != null) {
                recyclerAdapter.setData(todoItemList, position, false);
            }
        }
    }
}
