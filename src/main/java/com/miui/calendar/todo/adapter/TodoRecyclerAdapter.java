/*
 * Shows to-do items as rows, each with a check box and text. Ticking a box starts an UpdateTask on
 * the thread pool. The task writes the finished flag and the modified time to that to-do's URI,
 * then passes the row's position to the OnDataSetChangedListener on the main thread, so the owner
 * can reload and hand a new list to setData. Tapping a row opens the item in the notes app when an
 * activity resolves the intent.
 */
package com.miui.calendar.todo.adapter;

import android.content.ContentValues;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.calendar.todo.TodoConstants;
import com.miui.calendar.todo.TodoHelper;
import com.miui.calendar.todo.model.Todo;
import com.miui.calendar.util.CommUtils;
import com.miui.calendar.util.Logger;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The to-do rows of the to-do card: ticking one marks it finished (or not) in the to-do provider
 * and asks the card to reload; tapping one opens it in the notes app.
 */
public class TodoRecyclerAdapter extends RecyclerView.Adapter<TodoRecyclerAdapter.TodoViewHolder> {
    private static final String TAG = "Cal:D:TodoRecyclerAdapter";

    public interface OnDataSetChangedListener {
        /**
         * scrollToItem is the adapter position of the row whose check box changed.
         */
        void onDataSetChanged(int scrollToItem);
    }

    private final Context mContext;
    private List<Todo> mTodoList = new ArrayList<>();
    private OnDataSetChangedListener mListener;

    public TodoRecyclerAdapter(Context context) {
        mContext = context;
    }

    public void setOnDataSetChangedListener(OnDataSetChangedListener listener) {
        mListener = listener;
    }

    /**
     * scrollToItem is the row whose to-do changed before the reload (-1 for none).
     */
    public void setData(List<Todo> todoList, int scrollToItem, boolean first) {
        // A null list becomes an empty one, so getItemCount and binding never see null; the whole
        // list is then redrawn.
        mTodoList = todoList != null ? todoList : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public TodoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TodoViewHolder(LayoutInflater.from(mContext).inflate(R.layout.todo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TodoViewHolder holder, int position) {
        Todo todo = mTodoList.get(position);
        // Shows the plain text when there is one, else the raw content.
        holder.content.setText(TextUtils.isEmpty(todo.mPlainText) ? todo.mContent : todo.mPlainText);
        // The old listener is removed first. A recycled holder still carries the listener of its
        // previous row, and setChecked would fire it and write that row's state again.
        holder.check.setOnCheckedChangeListener(null);
        holder.check.setChecked(todo.mIsFinish == 1);
        holder.check.setOnCheckedChangeListener((button, checked) -> {
            // The position is read when the box is clicked, not captured at bind time, so a row
            // that moved since binding still targets the right item.
            int adapterPosition = holder.getAdapterPosition();
            long id = TodoHelper.getTargetTodoId(mTodoList, adapterPosition);
            // A negative id from the helper means no to-do for that position, and nothing is
            // written.
            if (id < 0) {
                return;
            }
            // The application context is passed, so the running task keeps no activity alive.
            new UpdateTask(mContext.getApplicationContext(), id, checked, adapterPosition, mListener)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        });
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(TodoConstants.ACTION_NOTES_TODO);
            intent.setPackage(TodoConstants.NOTES_PKG_NAME);
            // The id comes from the item bound to this holder at bind time.
            intent.putExtra(TodoConstants.EXTRA_KEY_TODO_ID, todo.mId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The notes screen starts only when some activity resolves the intent, which avoids an
            // ActivityNotFoundException when none does.
            if (CommUtils.isIntentResolvable(mContext, intent)) {
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTodoList.size();
    }

    static class TodoViewHolder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView content;

        TodoViewHolder(View view) {
            super(view);
            check = view.findViewById(R.id.todo_check);
            content = view.findViewById(R.id.todo_content);
        }
    }

    /**
     * Runs the provider update off the main thread and reports back on the main thread in
     * onPostExecute.
     */
    private static class UpdateTask extends AsyncTask<Void, Void, Void> {
        private final Context mContext;
        private final long mId;
        private final boolean mFinished;
        private final int mPosition;
        private final OnDataSetChangedListener mListener;

        UpdateTask(Context context, long id, boolean finished, int position, OnDataSetChangedListener listener) {
            mContext = context;
            mId = id;
            mFinished = finished;
            mPosition = position;
            mListener = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ContentValues values = new ContentValues();
            values.put(TodoConstants.TodoTable.IS_FINISH, mFinished ? 1 : 0);
            // The modified time is written together with the flag on every update.
            values.put(TodoConstants.TodoTable.LAST_MODIFIED_TIME, System.currentTimeMillis());
            try {
                mContext.getContentResolver().update(ContentUris.withAppendedId(TodoConstants.URI, mId), values, null, null);
            } catch (Exception e) {
                Logger.e(TAG, "update to-do " + mId, e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (mListener != null) {
                mListener.onDataSetChanged(mPosition);
            }
        }
    }
}
