package com.miui.calendar.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.miui.calendar.card.single.SingleCard;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the single cards of a CardFactory in a ListView, one row per displayed card; the view type
 * is the card type, so rows are recycled only between cards with the same layout.
 */
public class CardAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListView mListView;
    private CardFactory mCardFactory;
    private List<SingleCard> mSingleCardList = new ArrayList<>();

    public CardAdapter(Context context, ListView listView, boolean isHolidayPage) {
        mContext = context;
        mListView = listView;
    }

    public void bindData(CardFactory cardFactory) {
        mCardFactory = cardFactory;
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        mSingleCardList = mCardFactory != null ? mCardFactory.getSingleCardList() : new ArrayList<>();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSingleCardList.size();
    }

    @Override
    public SingleCard getItem(int position) {
        return mSingleCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return CustomCardType.SINGLE_CARD_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        int type = getItem(position).type;
        return type < CustomCardType.SINGLE_CARD_TYPE_COUNT ? type : IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleCard card = getItem(position);
        if (convertView == null || !(convertView.getTag() instanceof SingleCard.ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(card.getLayoutId(), parent, false);
            convertView.setTag(card.createViewHolder(convertView));
        }
        card.bindView((SingleCard.ViewHolder) convertView.getTag(), position);
        return convertView;
    }

    /**
     * Tells each card on screen where it is, so it records its display; cards off screen are
     * reset to hidden.
     */
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int listViewHeight) {
        int headerCount = mListView != null ? mListView.getHeaderViewsCount() : 0;
        for (int i = 0; i < mSingleCardList.size(); i++) {
            int listPosition = i + headerCount;
            if (listPosition >= firstVisibleItem && listPosition < firstVisibleItem + visibleItemCount) {
                mSingleCardList.get(i).onScroll(listView.getChildAt(listPosition - firstVisibleItem), i, listViewHeight);
            } else {
                mSingleCardList.get(i).onCardHided();
            }
        }
    }

    /**
     * Scrolls the list to the card with the given id; false when no displayed card has it.
     */
    public boolean scrollToCard(long cardId) {
        String id = String.valueOf(cardId);
        for (int i = 0; i < mSingleCardList.size(); i++) {
            if (id.equals(mSingleCardList.get(i).cardId)) {
                if (mListView != null) {
                    mListView.setSelection(i + mListView.getHeaderViewsCount());
                }
                return true;
            }
        }
        return false;
    }
}
