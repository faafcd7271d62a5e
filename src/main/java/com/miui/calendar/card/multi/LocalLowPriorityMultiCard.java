package com.miui.calendar.card.multi;

import android.content.Context;
import android.widget.BaseAdapter;

import com.android.calendar.settings.SettingUtils;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.single.local.HolidaySingleCard;
import com.miui.calendar.card.single.local.TodoSingleCard;
import com.miui.calendar.holiday.HolidayConfig;
import com.miui.calendar.holiday.model.HolidaySchema;
import com.miui.calendar.todo.TodoHelper;
import com.miui.calendar.todo.loader.TodoLoader;
import com.miui.calendar.todo.model.Todo;
import com.miui.calendar.util.CommUtils;
import com.miui.calendar.util.LocalizationUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.UserNoticeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LocalLowPriorityMultiCard extends LocalMultiCard {
    private static final String TAG = "Cal:D:LocalLowPriorityMultiCard";

    public LocalLowPriorityMultiCard(Context context, Calendar desiredDay, BaseAdapter adapter) {
        // 47 is this group's card type, passed to the parent.
        super(context, 47, Card.ContainerType.HOMEPAGE, desiredDay, adapter);
    }

    @Override
    public void doInBackground() {
        List<SingleCard> cardList = new ArrayList<>();

        ArrayList<HolidaySchema> holidayList;
        long desiredDayMin = 0;
        if (SettingUtils.isHolidayDisplaySettingOn(mContext) && UserNoticeUtil.isUserNoticeAgreed(mContext)) {
            if (LocalizationUtils.isDataSameLanguageAndRegion(mContext, HolidayConfig.getPreferencesKeyHolidayDataLanguageRegion())) {
                // Adds the zone's raw offset to the instant, without daylight saving; for example,
                // an offset of +5:30 adds 19,800,000 ms before the holiday lookup.
                desiredDayMin = mDesiredDay.getTimeInMillis() + mDesiredDay.get(Calendar.ZONE_OFFSET);
                holidayList = HolidayConfig.getInstance(mContext).getHolidaysByDay(mContext, desiredDayMin);
                // After a removal, i-- keeps the index on the element that shifted into place, so
                // two hidden entries in a row are both removed.
                for (int i = 0; i < holidayList.size(); i++) {
                    if (holidayList.get(i).hide == 1) {
                        Logger.d(TAG, "doInBackground() " + holidayList.get(i).name + " needn't show");
                        holidayList.remove(i);
                        i--;
                    }
                }
            } else {
                Logger.d(TAG, "doInBackground(): The current language does not match the language in the cache");
                holidayList = new ArrayList<>();
            }
        } else {
            Logger.d(TAG, "doInBackground(): holiday display setting OFF, will NOT load");
            holidayList = new ArrayList<>();
        }

        List<Todo> todoList = new ArrayList<>();
        if (TodoHelper.isSupportImportTodo(mContext) && SettingUtils.isImportTodoSettingOn(mContext)) {
            todoList = TodoLoader.getInstance().load(mContext, mDesiredDay);
        }

        // getSingleCard may return null, and such cards are simply left out of the list.
        SingleCard managerCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 1, mSingleCardMap);
        if (managerCard != null) {
            cardList.add(managerCard);
        }

        // 节假日卡片
        if (holidayList.size() > 0) {
            SingleCard holidayCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 8, mSingleCardMap);
            if (holidayCard != null) {
                // The pool is expected to return a HolidaySingleCard for type 8; setData passes
                // the filtered holidays to it.
                HolidaySingleCard singleCard = (HolidaySingleCard) holidayCard;
                singleCard.setData(holidayList);
                cardList.add(singleCard);
            }
        }

        SingleCard todayCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 25, mSingleCardMap);
        if (todayCard != null) {
            cardList.add(todayCard);
        }

        // todo卡片
        if (!CommUtils.isListNull(todoList)) {
            SingleCard tTodoSingleCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 20, mSingleCardMap);
            if (tTodoSingleCard != null) {
                TodoSingleCard singleCard = (TodoSingleCard) tTodoSingleCard;
                singleCard.setData(todoList);
                cardList.add(singleCard);
            }
        }

        SingleCard weatherCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 23, mSingleCardMap);
        if (weatherCard != null) {
            cardList.add(weatherCard);
        }

        SingleCard  lunarCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 21, mSingleCardMap);
        if (lunarCard != null) {
            cardList.add(lunarCard);
        }

        SingleCard foodCard = getSingleCard(mContext, mContainerType, mDesiredDay, mAdapter, 22, mSingleCardMap);
        if (foodCard != null) {
            cardList.add(foodCard);
        }

        // The new list replaces the old one before any card loads, so a card that fails during
        // loading still stays in the list.
        mCachedSingleCardList = cardList;
        for (SingleCard singleCard : mCachedSingleCardList) {
            if (singleCard == null) {
                continue;
            }
            singleCard.doInBackground();
        }
    }

    @Override
    public void bindDataOnUIThread() {
        // The parent binds from mSingleCardList, so the list prepared in the background must be
        // assigned first.
        mSingleCardList = mCachedSingleCardList;
        super.bindDataOnUIThread();
    }
}
