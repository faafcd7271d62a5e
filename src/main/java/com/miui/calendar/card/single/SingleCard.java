/*
 * Base class for single cards shown in a list. Subclasses supply the layout, the display rule, the
 * view holder and the binding, while this class tracks whether the card is on screen and sends
 * analytics events. onScroll moves mDisplayStatus between HIDE and DISPLAY and records
 * card_displayed on each move to DISPLAY. recordEvent builds event names from the card name,
 * container name and action, and passes them to MiStatHelper through recordEventInternal.
 */
package com.miui.calendar.card.single;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miui.calendar.card.Card;
import com.miui.calendar.card.CardFactory;
import com.miui.calendar.card.CustomCardType;
import com.miui.calendar.card.schema.CustomCardSchema;
import com.miui.calendar.util.MiStatHelper;
import com.xiaomi.calendar.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public abstract class SingleCard extends Card {
    public String groupTitle;
    public int sort = -1;
    public SingleCard groupPrevCard;
    public SingleCard groupNextCard;
    /**
     * Starts hidden, so the first time the card scrolls into view a display event is recorded.
     */
    protected Card.DisplayStatus mDisplayStatus = Card.DisplayStatus.HIDE;

    public String cardId;

    public SingleCard(Context context, int type, Card.ContainerType containerType,
                      Calendar calendar, BaseAdapter adapter) {
        super(context, type, containerType, calendar, adapter);
        cardId = String.valueOf(this.type);
    }

    public abstract int getLayoutId();

    public abstract boolean needDisplay();

    public abstract ViewHolder createViewHolder(View convertView);

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void queryData(CardFactory.OnDataLoadCompletedListener listener) {

    }

    @Override
    public void stopQueryData() {

    }

    @Override
    public void bindDataOnUIThread() {

    }

    @Override
    public void doInBackground() {

    }

    public void bindView(ViewHolder holder, final int position) {

    }

    public void onDataLoadedFromServer() {

    }

    /**
     * Whether this card is the one the server's card asks for: a server card's type is its show
     * type plus the custom-card offset.
     */
    public boolean isTypeEqualsToServer(CustomCardSchema customCardSchema) {
        return customCardSchema != null && type == customCardSchema.showType + CustomCardType.CUSTOM_CARDS_OFFSET;
    }

    public void onScroll(View view, int position, int recyclerViewHeightWithoutPadding) {
        if (view != null) {
            int top = view.getTop();
            int bottom = view.getBottom();
            // Visibility is judged by the card's vertical center. For example, top 100 and bottom
            // 300 give a center of 200, which counts as visible only when the list is taller than
            // 200 pixels.
            int centerY = (top + bottom) / 2;
            // Only the move from HIDE to DISPLAY records an event, so a card is counted once until
            // it scrolls out or onCardHided or clearDisplayStatus resets it.
            if (mDisplayStatus == Card.DisplayStatus.HIDE && centerY > 0
                    && centerY < recyclerViewHeightWithoutPadding) {
                recordEvent("card_displayed", position, -1, null);
                mDisplayStatus = Card.DisplayStatus.DISPLAY;
                onCardDisplay(position);
            } else if (mDisplayStatus == Card.DisplayStatus.DISPLAY
                    && (centerY < 0 || centerY > recyclerViewHeightWithoutPadding)) {
                mDisplayStatus = Card.DisplayStatus.HIDE;
            }
        }
    }

    protected void onCardDisplay(int position) {

    }

    public void onCardHided() {
        mDisplayStatus = Card.DisplayStatus.HIDE;
    }

    public void clearDisplayStatus() {
        mDisplayStatus = Card.DisplayStatus.HIDE;
    }

    protected void recordEvent(String eventSubName, String action, int position, int subPosition,
                               String subTitle, Map<String, String> map) {
        // The event name starts as the card name for this type, with eventSubName appended after
        // an underscore when one is given.
        String cardName = CardType.getCardNameByType(type);
        if (!TextUtils.isEmpty(eventSubName)) {
            cardName = cardName + "_" + eventSubName;
        }

        //记录容器名
        String containerName = null;
        if (mContainerType != ContainerType.HOMEPAGE) { //首页不记录
            containerName = getContainerNameByType(mContainerType);
        }

        //记录卡片
        recordEventInternal(containerName, cardName, action, position, subPosition, subTitle, map);

        //记录全部卡片
        if (action.contains("card_change_clicked")
                || action.contains("card_more_clicked")
                || action.contains("card_item_clicked")
                || action.contains("card_button_clicked")
                || action.contains("card_close_clicked")
                || action.contains("card_banner_clicked")
                || action.contains("card_text_chain_clicked")
                || action.contains("tips_bar_clicked")
                || action.contains("install_clicked")) {
            // Click actions, matched by substring, also get an aggregate card_clicked event;
            // action must be non-null because contains is called on it. Any map the caller passed
            // has already received the position keys and now also gets the card name.
            if (map == null) {
                map = new HashMap<>();
            }
            map.put("卡片名称", cardName);

            // The container name is looked up even on the homepage, and no card name is passed.
            // The event name is therefore the container name, if any, followed by card_clicked.
            containerName = getContainerNameByType(mContainerType);
            recordEventInternal(containerName, null, "card_clicked", position,
                    subPosition, subTitle, map);
        }
    }

    protected void recordEvent(String action, int position, int subPosition, String subTitle) {
        recordEvent(action, position, subPosition, subTitle, null);
    }

    protected void recordEvent(String action, int position, int subPosition, String subTitle,
                               Map<String, String> map) {
        recordEvent(null, action, position, subPosition, subTitle, map);
    }

    private void recordEventInternal(String containerName, String cardName, String action,
                                     int position, int subPosition, String subTitle,
                                     Map<String, String> map) {
        // Writes into the caller's map when one is given, so its new entries remain after the
        // call.
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("卡片位置", String.valueOf(position + 1));// begin from 1
        // A negative subPosition, such as the -1 the callers pass, leaves the sub-item key out.
        if (subPosition >= 0) {
            map.put("子项位置", String.valueOf(subPosition + 1));
        }
        if (!TextUtils.isEmpty(subTitle)) {
            map.put("子项标题", subTitle);
        }

        // The card prefix goes on first and the container prefix second. For example, card x,
        // container y and action card_clicked give y_x_card_clicked.
        if (!TextUtils.isEmpty(cardName)) {
            action = cardName + "_" + action;
        }
        if (!TextUtils.isEmpty(containerName)) {
            action = containerName + "_" + action;
        }
        MiStatHelper.recordCountEvent(action, map);
    }
    /**
     * A non-static inner class, so each holder belongs to a card instance. findViewById returns
     * null for any of these ids that a layout lacks.
     */
    public abstract class ViewHolder {
        public View cardDividerView;
        public View groupTitleRoot;
        public TextView groupTitle;

        public ViewHolder(View convertView) {
            cardDividerView = convertView.findViewById(R.id.card_divider);
            groupTitleRoot = convertView.findViewById(R.id.group_title_root);
            groupTitle = (TextView) convertView.findViewById(R.id.group_title);
        }
    }

}
