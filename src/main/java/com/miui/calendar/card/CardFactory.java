/*
 * Loads a day's cards in two phases. loadData first stops any earlier load, then starts a LoadTask
 * on the thread pool. In the background, under the factory's lock, the task runs prepare and each
 * card's doInBackground. On the UI thread it swaps the result into the display list, binds the
 * cards, calls the listener, and lets each card query more. The calls for pause, destroy and
 * display status act only on that display list, which is replaced only by the most recent
 * uncancelled load.
 */
package com.miui.calendar.card;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import com.miui.calendar.card.multi.MultiCard;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.Time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds a card list for a day: prepare picks the cards, each card reads its data off the UI
 * thread, then on the UI thread the cards publish it, the listener hears of it, and the cards may
 * query more (calling the listener again when that arrives).
 */
public abstract class CardFactory {
    public interface OnDataLoadCompletedListener {
        void onDataLoadCompleted();
    }

    protected Context mContext;
    protected BaseAdapter mAdapter;
    protected Calendar mDesiredDay;
    /**
     * Filled by prepare; each load reads a copy of it.
     */
    protected List<Card> mCardList = new ArrayList<>();
    /**
     * The cards of the last published load; read on the UI thread.
     */
    private List<Card> mDisplayCardList = new ArrayList<>();
    private LoadTask mLoadTask;

    public CardFactory(Context context, BaseAdapter adapter) {
        mContext = context;
        mAdapter = adapter;
    }

    protected abstract void prepare(Time desiredDay);

    public void loadData(Time desiredDay, OnDataLoadCompletedListener listener) {
        // Stopping first means an older task for another day can't publish over this one.
        stopLoadingData();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(desiredDay.toMillis(true));
        mDesiredDay = day;
        mLoadTask = new LoadTask(desiredDay, listener);
        // Tasks run on the shared pool, so an older task may still be running in the background;
        // the lock in doInBackground serializes them.
        mLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void stopLoadingData() {
        if (mLoadTask != null) {
            // cancel(false) doesn't interrupt the running background work; it only keeps that
            // work's result from being shown.
            mLoadTask.cancel(false);
            mLoadTask = null;
        }
        // Only the published cards have queries to stop; cards from an unfinished load don't run
        // queryData.
        for (Card card : mDisplayCardList) {
            card.stopQueryData();
        }
    }

    /**
     * The single cards to show, in order: a multi card contributes its displayed single cards.
     */
    public List<SingleCard> getSingleCardList() {
        List<SingleCard> list = new ArrayList<>();
        for (Card card : mDisplayCardList) {
            // A multi card adds only its non-null single cards that need display; one with three
            // singles, one null and one hidden, adds one.
            if (card instanceof MultiCard) {
                for (SingleCard singleCard : ((MultiCard) card).getDisplaySingleCardList()) {
                    if (singleCard != null && singleCard.needDisplay()) {
                        list.add(singleCard);
                    }
                }
            } else if (card instanceof SingleCard && ((SingleCard) card).needDisplay()) {
                list.add((SingleCard) card);
            }
        }
        return list;
    }

    public void clearDisplayStatus() {
        for (SingleCard singleCard : getSingleCardList()) {
            singleCard.clearDisplayStatus();
        }
    }

    public void onPause() {
        for (Card card : mDisplayCardList) {
            card.onPause();
        }
    }

    public void onDestroy() {
        stopLoadingData();
        for (Card card : mDisplayCardList) {
            card.onDestroy();
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, List<Card>> {
        private final Time mTime;
        private final OnDataLoadCompletedListener mListener;

        LoadTask(Time time, OnDataLoadCompletedListener listener) {
            mTime = time;
            mListener = listener;
        }

        @Override
        protected List<Card> doInBackground(Void... voids) {
            synchronized (CardFactory.this) {
                prepare(mTime);
                // The copy keeps this task's list fixed even when a later prepare changes
                // mCardList.
                List<Card> cards = new ArrayList<>(mCardList);
                for (Card card : cards) {
                    card.doInBackground();
                }
                return cards;
            }
        }

        @Override
        protected void onPostExecute(List<Card> cards) {
            if (isCancelled()) {
                return;
            }
            // The swap happens on the UI thread, before binding, so the adapter's next read of
            // getSingleCardList sees these cards.
            mDisplayCardList = cards;
            for (Card card : cards) {
                card.bindDataOnUIThread();
            }
            if (mListener != null) {
                mListener.onDataLoadCompleted();
            }
            for (Card card : cards) {
                // Each card gets the same listener and calls it again when its extra data arrives.
                card.queryData(mListener);
            }
        }
    }
}
