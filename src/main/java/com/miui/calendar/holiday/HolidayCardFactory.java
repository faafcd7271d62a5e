/*
 * Turns one HolidayDetailSchema into the cards shown for a holiday. prepareCards stores the detail
 * and starts loadData with a completion listener that refreshes the adapter. prepare reads the
 * stored detail: it first builds local cards from the detail's text, action list and prop map,
 * then appends custom cards from its card list. The finished list goes into mCardList. With no
 * detail stored, prepare produces an empty list.
 */
package com.miui.calendar.holiday;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.google.gson.JsonObject;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.multi.CustomMultiCard;
import com.miui.calendar.card.multi.LocalMultiCard;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.card.schema.LocalCardSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.custom.CustomSingleCard;
import com.miui.calendar.card.single.local.LocalSingleCard;
import com.miui.calendar.holiday.model.HolidayDetailSchema;
import com.miui.calendar.util.Time;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HolidayCardFactory extends CardFactory {
    private HolidayDetailSchema mHolidayDetail;
    /**
     * Passed to every getSingleCard call in both loops and kept across prepare runs, so whatever
     * those helpers put in it survives between refreshes.
     */
    private Map<String, SingleCard> mSingleCardMap = new HashMap<>();

    public HolidayCardFactory(Context context, BaseAdapter baseAdapter) {
        super(context, baseAdapter);
    }

    @Override
    protected void prepare(Time desiredDay) {
        // Local schemas are built from three optional parts of the detail, always in the order
        // content, actions, props, and each only when non-empty. For example, a detail that has
        // only a prop map yields a single schema with showType 11.
        List<LocalCardSchema> localCardList = new ArrayList<>();
        if (mHolidayDetail != null) {
        	if (!TextUtils.isEmpty(mHolidayDetail.content)) {
        		LocalCardSchema cardSchema = new LocalCardSchema();
                cardSchema.showType = 9;
                cardSchema.description = mHolidayDetail.content;
                // Each built schema gets its own new empty JsonObject as extra instead of sharing
                // one.
                JsonObject json = new JsonObject();
                cardSchema.extra = json;
                localCardList.add(cardSchema);
        	}
        	
        	
        	if (mHolidayDetail.actionList != null && mHolidayDetail.actionList.size() > 0) {
        		LocalCardSchema cardSchema = new LocalCardSchema();
                cardSchema.showType = 10;
                cardSchema.actionList = mHolidayDetail.actionList;
                JsonObject json = new JsonObject();
                cardSchema.extra = json;
                localCardList.add(cardSchema);
        	}
        	
        	if (mHolidayDetail.prop != null && mHolidayDetail.prop.size() > 0) {
        		LocalCardSchema cardSchema = new LocalCardSchema();
                cardSchema.showType = 11;
                cardSchema.params = mHolidayDetail.prop;
                JsonObject json = new JsonObject();
                cardSchema.extra = json;
                localCardList.add(cardSchema);
        	}
        }

        // 本地卡片
        List<Card> cardList = new ArrayList<>();
        for (int i = 0; i < localCardList.size(); i++) {
            LocalCardSchema localCardSchema = localCardList.get(i);
            // The card is chosen by the schema's showType. A null result, or one that is not a
            // LocalSingleCard, is skipped without error, so that schema adds nothing.
            SingleCard singleCard = LocalMultiCard.getSingleCard(mContext,
            		Card.ContainerType.HOLIDAY, mDesiredDay, mAdapter, localCardSchema.showType, mSingleCardMap);
            if (singleCard != null && singleCard instanceof LocalSingleCard) {
                LocalSingleCard localSingleCard = (LocalSingleCard) singleCard;
                localSingleCard.bindCardData(localCardSchema);

                cardList.add(localSingleCard);
            }
        }
 
        // 自定义卡片
        if (mHolidayDetail != null && mHolidayDetail.cardList != null) {
            for (int i = 0; i < mHolidayDetail.cardList.size(); i++) {
                CustomCardSchema customCardSchema = mHolidayDetail.cardList.get(i);
                SingleCard singleCard = CustomMultiCard.getSingleCard(mContext,
                		Card.ContainerType.HOLIDAY, mDesiredDay, mAdapter, customCardSchema, mSingleCardMap);

                if (singleCard != null && singleCard instanceof CustomSingleCard) {
                    CustomSingleCard customSingleCard = (CustomSingleCard) singleCard;
                    customSingleCard.bindData(customCardSchema);

                    cardList.add(customSingleCard);
                }
            }
        }

        // The whole list is replaced, so cards from an earlier detail are dropped each time
        // prepare runs.
        mCardList = cardList;
    }
    
    /**
     * The detail must be stored before loadData starts, because prepare reads mHolidayDetail
     * rather than taking it as an argument. The adapter is notified once loading completes, so the
     * list redraws.
     */
    public void prepareCards(HolidayDetailSchema schemaList) {
    	mHolidayDetail = schemaList;
         
        this.loadData(new Time(), new OnDataLoadCompletedListener() {

            @Override
            public void onDataLoadCompleted() {
                mAdapter.notifyDataSetChanged();
            }

        });
    }
}
