/*
 * Decides whether the AI introduction card is shown, using two persisted booleans and no query
 * data. The card is removed once it was closed before or once automatic AI event insertion is
 * already on. The card's close callback persists the closed flag and reruns completion to drop the
 * card.
 */
package com.android.calendar.cards;

import android.content.Context;

import com.android.calendar.application.CalendarApplication;
import com.android.calendar.common.event.schema.Event;

import preferences.EventIdMapper;

import java.util.List;

public class AiIntroducePresenter extends AbsCardPresenter<List<Event>> {
    private static final String TAG = "Cal:D:AiIntroducePresenter";
    protected boolean mIsClosed = false;
    private final Context mContext = CalendarApplication.getInstance();

    public AiIntroducePresenter(CardController controller) {
        super(controller);
    }

    @Override
    void queryData() {
        // The second flag is the one AiIntroduceCard writes on a successful enable, so enabling
        // also hides the card on the next query.
        boolean isClosed = getIsClosedFromCache(mContext) || EventIdMapper.getBoolean(mContext, "key_auto_insert_ai_event", false);
        mIsClosed = isClosed;
        onQueryCompleted();
    }

    @Override
    boolean isRemoveCard() {
        return mIsClosed;
    }

    @Override
    AiIntroduceCard createCard() {
        return new AiIntroduceCard(mContext, mDate, () -> {
            mIsClosed = true;
            putIsClosedStateToCache(mContext);
            // isRemoveCard now returns true, so completion removes the card of type 12.
            onQueryCompleted();
        });
    }

    @Override
    int getCardType() {
        return 12;
    }

    @Override
    List<Event> getData() {
        return null;
    }

    protected boolean getIsClosedFromCache(Context context) {
        return EventIdMapper.getBoolean(context, "key_introduce_card_is_closed", false);
    }

    protected void putIsClosedStateToCache(Context context) {
        // This method only writes true, so a closed card stays hidden on later queries.
        EventIdMapper.putBoolean(context, "key_introduce_card_is_closed", true);
    }
}
