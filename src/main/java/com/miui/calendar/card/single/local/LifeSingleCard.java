/*
 * Turns calendar events into the rows of a card that lists credit card repayments, loan
 * repayments, gas bills and electricity bills. setData parses the events into LifeInfo entries in
 * mCachedLifeList. bindDataOnUIThread then publishes that list as mLifeList, which needDisplay,
 * bindView and the item adapter all read, so setData must run before bindDataOnUIThread for new
 * data to appear. bindView fills a DynamicLinearLayout through LifeItemAdapter, which draws one
 * row per entry with a styled icon, two text lines and padding that depends on the row's position.
 * Clicking a row opens that event's detail by its id and type.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.common.event.schema.CreditEvent;
import com.android.calendar.common.event.schema.ElectricityBillEvent;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.GasBillEvent;
import com.android.calendar.common.event.schema.LoanEvent;
import com.android.calendar.common.event.util.JumpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MonthUtils;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miui.content.res.IconCustomizer;

public class LifeSingleCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:LifeSingleCard";

    /**
     * Pixel paddings read once from dimension resources in the constructor and applied to each row
     * in LifeItemAdapter.getView.
     */
    private int mFirstPaddingTop;
    private int mPaddingTop;
    private int mPaddingBottom;
    private int mLastPaddingBottom;
    private int mPaddingStartEnd;

    /**
     * Written only by parseEvent, which always starts a new list, so a later parse never alters
     * the list already published to mLifeList.
     */
    private List<LifeInfo> mCachedLifeList;
    /**
     * The list the card displays; it is null until the first bindDataOnUIThread, so needDisplay
     * reports false before that.
     */
    private List<LifeInfo> mLifeList;


    public LifeSingleCard(Context context, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, 18, containerType, desiredDay, adapter);

        Resources res = context.getResources();
        mFirstPaddingTop = res.getDimensionPixelOffset(R.dimen.card_agenda_first_item_padding_top);
        mLastPaddingBottom = res.getDimensionPixelOffset(R.dimen.card_agenda_last_item_padding_bottom);
        mPaddingTop = res.getDimensionPixelOffset(R.dimen.card_agenda_item_padding_top);
        mPaddingBottom = res.getDimensionPixelOffset(R.dimen.card_agenda_item_padding_bottom);
        mPaddingStartEnd = res.getDimensionPixelOffset(R.dimen.card_agenda_item_padding_start_end);
    }

    /**
     * 入口函数
     * @param events 所有LifeEvent的数据
     */
    public void setData(List<Event> events) {
        parseEvent(events);
    }

    /**
     * Each event is matched by its type code and cast to the matching event class. Types other
     * than these four leave lifeInfo null and are dropped, so the result keeps the input order
     * with those events removed.
     */
    private void parseEvent(List<Event> events) {
        mCachedLifeList = new ArrayList<>();
        for (Event event : events) {
            LifeInfo lifeInfo = null;
            switch (event.getEventType()) {
                case 14:
                    lifeInfo = parseGasBillEvent((GasBillEvent)event);
                    break;
                case 13:
                    lifeInfo = parseElectricityBillEvent((ElectricityBillEvent)event);
                    break;
                case 3:
                    lifeInfo = parseCreditEvent((CreditEvent)event);
                    break;
                case 16:
                    lifeInfo = parseLoanEvent((LoanEvent)event);
                    break;
            }
            if (lifeInfo != null) {
                mCachedLifeList.add(lifeInfo);
            }
        }
    }

    private LifeInfo parseCreditEvent(CreditEvent creditEvent) {
        LifeInfo lifeInfo = new LifeInfo();
        lifeInfo.eventId = creditEvent.getId();
        lifeInfo.eventType = 3;
        if (TextUtils.isEmpty(creditEvent.getAccount())) {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_credit_primary_no_account);
        } else {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_credit_primary, creditEvent.getAccount());
        }

        // Dates are compared as Julian day numbers, so the time of day does not count: a repayment
        // due earlier today is treated as today, not as overdue.
        Calendar calCurrent = Calendar.getInstance();
        Calendar calRepayment = Calendar.getInstance();
        calRepayment.setTimeInMillis(creditEvent.getRepaymentTime());

        int currentJulianDay = MonthUtils.getJulianDay(calCurrent);
        int desiredJulianDay = MonthUtils.getJulianDay(mDesiredDay);
        int repaymentJulianDay = MonthUtils.getJulianDay(calRepayment);

        String dateStr = TimeUtils.getDateFormatStr(mContext, creditEvent.getRepaymentTime(), R.string.date_pattern_mm_dd);
        // Overdue is judged against the real current day, not against the card's desired day.
        // Otherwise a countdown appears only when the card shows today, and any other desired day
        // shows just the date. Example: if today is Julian day 100 and the repayment is on day
        // 102, interval = 102 - 100 + 1 = 3; a repayment due today gives 1.
        if (repaymentJulianDay < currentJulianDay) {
            lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary_overdue, dateStr);
        } else {
            if (currentJulianDay == desiredJulianDay) {
                int interval = repaymentJulianDay - currentJulianDay + 1;
                lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary, dateStr, String.valueOf(interval));
            } else {
                lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary_no_countdown, dateStr);
            }
        }
        return lifeInfo;
    }

    /**
     * Uses the same date logic as parseCreditEvent, built from the loan's repayment time and bank
     * name, and reuses the credit-card secondary strings.
     */
    private LifeInfo parseLoanEvent(LoanEvent loanEvent) {
        LifeInfo lifeInfo = new LifeInfo();
        lifeInfo.eventId = loanEvent.getId();
        lifeInfo.eventType = 16;
        if (TextUtils.isEmpty(loanEvent.getBankName())) {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_loan_primary_no_bank);
        } else {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_loan_primary, loanEvent.getBankName());
        }

        Calendar calCurrent = Calendar.getInstance();
        Calendar calRepayment = Calendar.getInstance();
        calRepayment.setTimeInMillis(loanEvent.getRepaymentTimeMillis());

        int currentJulianDay = MonthUtils.getJulianDay(calCurrent);
        int desiredJulianDay = MonthUtils.getJulianDay(mDesiredDay);
        int repaymentJulianDay = MonthUtils.getJulianDay(calRepayment);

        String dateStr = TimeUtils.getDateFormatStr(mContext, loanEvent.getRepaymentTimeMillis(), R.string.date_pattern_mm_dd);
        if (repaymentJulianDay < currentJulianDay) {
            lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary_overdue, dateStr);
        } else {
            if (currentJulianDay == desiredJulianDay) {
                int interval = repaymentJulianDay - currentJulianDay + 1;
                lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary, dateStr, String.valueOf(interval));
            } else {
                lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_credit_secondary_no_countdown, dateStr);
            }
        }
        return lifeInfo;
    }

    /**
     * Gas bills have no date here, so the secondary line is a fixed string; only the primary line
     * depends on whether an account is set.
     */
    private LifeInfo parseGasBillEvent(GasBillEvent gasBillEvent) {
        LifeInfo lifeInfo = new LifeInfo();
        lifeInfo.eventId = gasBillEvent.getId();
        lifeInfo.eventType = 14;
        if (TextUtils.isEmpty(gasBillEvent.getAccount())) {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_gas_bill_primary_no_account);
        } else {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_gas_bill_primary, gasBillEvent.getAccount());
        }
        lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_gas_bill_secondary);
        return lifeInfo;
    }

    /**
     * Builds the primary line from the electricity-bill strings, choosing between them the same
     * way as parseGasBillEvent.
     */
    private LifeInfo parseElectricityBillEvent(ElectricityBillEvent electricityBillEvent) {
        LifeInfo lifeInfo = new LifeInfo();
        lifeInfo.eventId = electricityBillEvent.getId();
        lifeInfo.eventType = 13;
        if (TextUtils.isEmpty(electricityBillEvent.getAccount())) {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_electricity_bill_primary_no_account);
        } else {
            lifeInfo.primaryTitle = mContext.getString(R.string.life_card_electricity_bill_primary, electricityBillEvent.getAccount());
        }
        lifeInfo.secondaryTitle = mContext.getString(R.string.life_card_gas_bill_secondary);
        return lifeInfo;
    }

    @Override
    public void bindDataOnUIThread() {
        // Publishes the parsed list before the base class binds, so needDisplay and bindView see
        // the new entries.
        mLifeList = mCachedLifeList;
        super.bindDataOnUIThread();
    }

    @Override
    public boolean needDisplay() {
        // The user-notice check is the reverse of PrivacyPolicyCard.needDisplay.
        return mLifeList != null && mLifeList.size() > 0 && UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int position) {
        // Returns early, without calling the base bindView, when there is nothing to show or the
        // holder did not come from createViewHolder.
        if (mLifeList == null || mLifeList.size() == 0 || !(holder instanceof LifeViewHolder)) {
            Logger.w(TAG, "bindView(): no data or holder error!");
            return;
        }

        LifeViewHolder lifeViewHolder = (LifeViewHolder)holder;

        // A new adapter is created on each bind. It reads mLifeList directly, so it reflects
        // whatever list the latest bindDataOnUIThread published.
        lifeViewHolder.containerView.setAdapter(new LifeItemAdapter());

        lifeViewHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // mLifeList can be replaced by a shorter list after this listener is set, so
                // out-of-range positions are ignored.
                if (mLifeList == null || position >= mLifeList.size()) {
                    return;
                }

                LifeInfo lifeInfo = mLifeList.get(position);
                JumpUtils.viewEventDetail(mContext, lifeInfo.eventId, lifeInfo.eventType);
            }
        });

        super.bindView(holder, position);
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new LifeViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.life_card;
    }

    private class LifeInfo {
        public long eventId;
        public int eventType;
        public String primaryTitle;
        public String secondaryTitle;
    }

    /**
     * Every method reads the outer mLifeList, and bindView installs this adapter only after
     * checking that the list is non-empty.
     */
    private class LifeItemAdapter extends DynamicLinearLayoutAdapter {
        @Override
        public int getCount() {
            return mLifeList.size();
        }

        @Override
        public View getView(int position, View convertView) {
            LifeItemViewHolder holder;
            // A row is inflated only when no view is offered for reuse. Its holder is stored in
            // the view's tag, so a reused view skips the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.life_item, null);
                holder = new LifeItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LifeItemViewHolder)convertView.getTag();
            }

            LifeInfo lifeInfo = mLifeList.get(position);

            // Glide loads the icon resource for the entry's type and passes it through the
            // transformation below, which applies the system icon style before the image is set.
            Glide.with(mContext)
                    .load(getIconResId(lifeInfo.eventType))
                    .transform(new BitmapTransformation(mContext) {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), toTransform);
                            Bitmap bitmap = IconCustomizer.generateIconStyleDrawable(drawable, true).getBitmap();
                            // Glide owns the source bitmap and releases it itself, so it is not
                            // recycled here.
                            return bitmap;
                        }
                        @Override
                        public String getId() {
                            return "life_round_corner";
                        }
                    })
                    .into(holder.iconImageView);

            holder.primaryTextView.setText(lifeInfo.primaryTitle);
            holder.secondaryTextView.setText(lifeInfo.secondaryTitle);

            // Example: with a single entry, position 0 is both first and last, so it gets
            // mFirstPaddingTop on top and mLastPaddingBottom below, plus the end-item background.
            int paddingTop = position == 0 ? mFirstPaddingTop : mPaddingTop;
            int paddingBottom = mPaddingBottom;
            int paddingSE = mPaddingStartEnd;

            // The first row gets the first-item top padding. The last row gets the larger bottom
            // padding and the end-item background. Every other row gets the normal padding and
            // background.
            if (position == mLifeList.size() - 1) {
                paddingBottom = mLastPaddingBottom;
                holder.rootView.setBackgroundResource(R.drawable.normal_clickable_end_item_bg);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.normal_clickable_view_bg);
            }

            // Padding and background are set on every call because a reused view may still carry
            // the first or last row's values.
            holder.rootView.setPadding(paddingSE, paddingTop, paddingSE, paddingBottom);

            return convertView;
        }

        /**
         * Maps the same type codes that the parse methods set to icon drawables, and returns 0 for
         * any other code. Every LifeInfo comes from one of those four parse methods, so entries in
         * mLifeList never get 0.
         */
        private int getIconResId(int eventType) {
            int result = 0;
            switch (eventType) {
                case 14:
                    result = R.drawable.ic_gas_bill;
                    break;

                case 13:
                    result = R.drawable.ic_electricity_bill;
                    break;

                case 3:
                    result = R.drawable.ic_credit;
                    break;

                case 16:
                    result = R.drawable.ic_loan;
                    break;
            }
            return result;
        }

        /**
         * Row views are looked up once per inflated row and kept in that row's tag.
         */
        private class LifeItemViewHolder {
            public View rootView;
            public ImageView iconImageView;
            public TextView primaryTextView;
            public TextView secondaryTextView;

            public LifeItemViewHolder(View view) {
                rootView = view.findViewById(R.id.root);
                iconImageView = (ImageView)view.findViewById(miuix.nest.R.id.icon);
                primaryTextView = (TextView)view.findViewById(R.id.primary);
                secondaryTextView = (TextView)view.findViewById(R.id.secondary);
            }
        }
    }

    /**
     * Holds the DynamicLinearLayout that bindView fills with one row per entry.
     */
    private class LifeViewHolder extends SingleCard.ViewHolder {
        public DynamicLinearLayout containerView;

        public LifeViewHolder(View view) {
            super(view);
            containerView = (DynamicLinearLayout)view.findViewById(R.id.container);
        }
    }
}
