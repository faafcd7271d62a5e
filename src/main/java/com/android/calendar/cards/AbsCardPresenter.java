/*
 * Drives one card on the card list through a query cycle. startQuery checks calendar permission,
 * marks the presenter busy and calls the subclass queryData, which must end by calling
 * onQueryCompleted. That method posts to a handler and either removes the card by type, or creates
 * the card once, binds the subclass data and adds it to the controller. After recycle, any later
 * completion is ignored.
 */
package com.android.calendar.cards;

import androidx.recyclerview.widget.RecyclerView;

import com.android.calendar.application.CalendarApplication;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.ConnectivityUtils;

import java.util.Calendar;

public abstract class AbsCardPresenter<T> {
    public static final String TAG = "Cal:D:AbsCardPresenter";
    /**
     * Nulled by recycle; onQueryCompleted and notifyData both check for that before touching it.
     */
    private CardController mCardController;

    private NewCard<RecyclerView.ViewHolder, T> mCard = null;
    private NoleakHandler noleakHandler;

    private boolean mIsRecycled = false;
    public boolean mIsQuering = false;
    protected Calendar mDate;

    public AbsCardPresenter(CardController cardController) {
        this.mCardController = cardController;
        this.noleakHandler = new NoleakHandler(mCardController.getContext());
        mDate = cardController.getDate();
    }

    /**
     * 无权限时放弃查询；否则置mIsQuering=true并调用queryData，查询结束后由onQueryCompleted置回false
     */
    public void startQuery() {
        // The query is dropped only when both checks fail, so either permission alone is enough to
        // continue.
        if (!ConnectivityUtils.hasCalendarPermission(CalendarApplication.getInstance()) && !ConnectivityUtils.isPermissionGranted()) {
            Logger.info(TAG, "no permission, drop startQuery");
            return;
        }
        mIsQuering = true;
        queryData();
    }

    /**
     * 查询完成后，在主线程中更新或移除卡片
     */
    public void onQueryCompleted() {
        noleakHandler.post(() -> {
            mIsQuering = false;

            // recycle may have run while the query was in flight; returning here keeps the nulled
            // controller from being used.
            if (mIsRecycled) {
                return;
            }

            if (isRemoveCard()) {
                // Clearing the card means a later query that shows it again builds a fresh
                // instance instead of reusing the removed one.
                mCard = null;
                mCardController.removeCard(getCardType());
            } else {
                if (mCard == null) {
                    mCard = createCard();
                }
                mCard.bindData(getData());
                mCardController.addCard(mCard);
            }
        });
    }

    public void recycle() {
        mIsRecycled = true;
        mCardController = null;
        mCard = null;
    }
    abstract void queryData();

    abstract boolean isRemoveCard();

    abstract NewCard createCard();

    abstract int getCardType();

    abstract T getData();

    public void notifyData() {
        if (mCardController != null && mCardController.getAdapter() != null) {
            mCardController.getAdapter().notifyDataSetChanged();
        }
    }
}
