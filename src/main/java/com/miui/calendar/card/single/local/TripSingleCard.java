/*
 * Turns a list of calendar events into one card that lists flight, train, hotel and movie items,
 * each with an icon, a main line and a detail line. setData parses events into mCachedTrips, and
 * bindDataOnUIThread then publishes that list into mTrips. needDisplay, bindView and the item
 * adapter read only mTrips, so new data shows only after bindDataOnUIThread runs. Tapping an item
 * opens its event detail and records a click tagged with a label for the event's type.
 */
package com.miui.calendar.card.single.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.calendar.common.event.schema.Event;
import com.android.calendar.common.event.schema.FlightEvent;
import com.android.calendar.common.event.schema.HotelEvent;
import com.android.calendar.common.event.schema.MovieEvent;
import com.android.calendar.common.event.schema.TrainEvent;
import com.android.calendar.common.event.util.JumpUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.TimeUtils;
import com.miui.calendar.util.UserNoticeUtil;
import com.miui.calendar.view.DynamicLinearLayout;
import com.miui.calendar.view.DynamicLinearLayoutAdapter;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import miui.content.res.IconCustomizer;

public class TripSingleCard extends LocalSingleCard {
    private static final String TAG = "Cal:D:TripSingleCard";

    /**
     * The list the UI reads. It is only ever replaced as a whole from mCachedTrips in
     * bindDataOnUIThread, never changed in place.
     */
    private List<TripInfo> mTrips;

    /**
     * Each parseEvent call creates a fresh list, so a later setData does not disturb the list
     * already bound to mTrips.
     */
    private List<TripInfo> mCachedTrips;

    public TripSingleCard(Context context, Card.ContainerType containerType, Calendar date, BaseAdapter adapter) {
        super(context, 17, containerType, date, adapter);
    }

    public void setData(List<Event> events) {
        parseEvent(events);
    }

    /**
     * Builds a new list rather than clearing the old one. Events of any type other than the four
     * handled are skipped because tripInfo stays null. The casts rely on getEventType matching the
     * event's subclass. An empty events list yields an empty cache, which makes needDisplay false
     * after binding.
     */
    private void parseEvent(List<Event> events) {
        mCachedTrips = new ArrayList<>();
        for (Event event : events) {
            TripInfo tripInfo = null;
            // 11: flight, 12: train, 15: hotel, 17: movie
            switch (event.getEventType()) {
                case 11:
                    tripInfo = parseFlightEvent((FlightEvent) event);
                    break;

                case 12:
                    tripInfo = parseTrainEvent((TrainEvent) event);
                    break;

                case 15:
                    tripInfo = parseHotelEvent((HotelEvent) event);
                    break;

                case 17:
                    tripInfo = parseMovieEvent((MovieEvent) event);
                    break;
            }
            if (tripInfo != null) {
                mCachedTrips.add(tripInfo);
            }
        }
    }

    /**
     * The main line formats the flight number, departure city and arrival city. The detail line
     * shows the departure time after TimeUtils.convertToStandardTime.
     */
    private TripInfo parseFlightEvent(FlightEvent flightEvent) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.eventId = flightEvent.getId();
        tripInfo.eventType = 11;
        tripInfo.primaryTitle = mContext.getString(R.string.trip_card_flight_primary,
                flightEvent.getFlightNum(),
                flightEvent.getDepCity(),
                flightEvent.getArrCity());
        tripInfo.secondaryTitle = mContext.getString(R.string.trip_card_travel_secondary,
                TimeUtils.convertToStandardTime(flightEvent.getDepTime()));
        return tripInfo;
    }

    private TripInfo parseTrainEvent(TrainEvent trainEvent) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.eventId = trainEvent.getId();
        tripInfo.eventType = 12;
        // With a null or empty arrival station, the shorter format with only the train number and
        // departure station is used, so the text has no empty slot.
        if (TextUtils.isEmpty(trainEvent.getArrStation())) {
            tripInfo.primaryTitle = mContext.getString(R.string.trip_card_train_primary_no_arr,
                    trainEvent.getTrainNum(),
                    trainEvent.getDepStation());
        } else {
            tripInfo.primaryTitle = mContext.getString(R.string.trip_card_train_primary,
                    trainEvent.getTrainNum(),
                    trainEvent.getDepStation(),
                    trainEvent.getArrStation());
        }

        tripInfo.secondaryTitle = mContext.getString(R.string.trip_card_travel_secondary,
                TimeUtils.convertToStandardTime(trainEvent.getDepTime()));
        return tripInfo;
    }

    private TripInfo parseHotelEvent(HotelEvent hotelEvent) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.eventId = hotelEvent.getId();
        tripInfo.eventType = 15;
        // The hotel name is used as is, and the detail line is a fixed string with no event data.
        tripInfo.primaryTitle = hotelEvent.getHotelName();
        tripInfo.secondaryTitle = mContext.getString(R.string.trip_card_hotel_secondary);
        return tripInfo;
    }

    private TripInfo parseMovieEvent(MovieEvent movieEvent) {
        TripInfo tripInfo = new TripInfo();
        tripInfo.eventId = movieEvent.getId();
        tripInfo.eventType = 17;
        tripInfo.primaryTitle = movieEvent.getMovieName();
        // A null or empty cinema picks the format that takes no cinema argument.
        if (TextUtils.isEmpty(movieEvent.getCinema())) {
            tripInfo.secondaryTitle = mContext.getString(R.string.trip_card_movie_secondary_no_cinema);
        } else {
            tripInfo.secondaryTitle = mContext.getString(R.string.trip_card_movie_secondary,
                    movieEvent.getCinema());
        }
        return tripInfo;
    }

    @Override
    public void bindDataOnUIThread() {
        // Publishes the parsed list before the parent binds, so needDisplay and bindView see the
        // new data. mTrips then shares the same list object as mCachedTrips until the next parse
        // replaces the cache.
        mTrips = mCachedTrips;
        super.bindDataOnUIThread();
    }

    @Override
    public boolean needDisplay() {
        // The card is shown only when there is at least one item and the user notice has been
        // agreed.
        return mTrips != null
                && mTrips.size() > 0
                && UserNoticeUtil.isUserNoticeAgreed(mContext);
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {
        // Covers a bind before any data is published, or a holder from another card type. In
        // either case it logs and leaves the view unbound.
        if (mTrips == null
                || mTrips.size() == 0
                || !(holder instanceof TripViewHolder)) {
            Logger.w(TAG, "bindView(): no data or holder error!");
            return;
        }
        TripViewHolder tripViewHolder = (TripViewHolder) holder;
        // A fresh adapter is created on each bind. It reads mTrips on every call, so it reflects
        // whatever list is current when the layout asks for rows.
        tripViewHolder.containerView.setAdapter(new TripItemAdapter());
        tripViewHolder.containerView.setOnItemClickListener(new DynamicLinearLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // mTrips may have been replaced by a shorter list since this listener was set, so
                // the index is checked again.
                if (mTrips == null || index >= mTrips.size()) {
                    return;
                }

                TripInfo tripInfo = mTrips.get(index);
                JumpUtils.viewEventDetail(mContext, tripInfo.eventId, tripInfo.eventType);

                Map<String, String> params = new HashMap<>();
                String paramType;
                // Each of the four handled types maps to a fixed label sent as the "type" param.
                // For any other type the detail view still opens, but no click event is recorded.
                switch (tripInfo.eventType) {
                    case 11:
                        paramType = "飞机票";
                        break;

                    case 12:
                        paramType = "火车票";
                        break;

                    case 15:
                        paramType = "酒店";
                        break;

                    case 17:
                        paramType = "电影票";
                        break;

                    default:
                        return;
                }
                params.put("type", paramType);
                // position is the card's position captured from bindView, and index is the tapped
                // row within the card.
                recordEvent("card_item_clicked", position, index, null, params);
            }
        });
        super.bindView(holder, position);
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View view) {
        return new TripViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.trip_card;
    }

    private class TripViewHolder extends SingleCard.ViewHolder {
        public DynamicLinearLayout containerView;

        public TripViewHolder(View itemView) {
            super(itemView);
            containerView = (DynamicLinearLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Adapter over mTrips for the DynamicLinearLayout. getCount and getView read the outer field
     * on every call.
     */
    private class TripItemAdapter extends DynamicLinearLayoutAdapter {
        @Override
        public int getCount() {
            return mTrips.size();
        }

        @Override
        public View getView(int position, View convertView) {
            TripItemViewHolder holder;
            // Reuses a recycled row and its holder, which is cached in the view tag. A new row is
            // inflated without a parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.trip_item, null);
                holder = new TripItemViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TripItemViewHolder) convertView.getTag();
            }
            TripInfo tripInfo = mTrips.get(position);
            // Loads the type's icon through Glide and restyles it with IconCustomizer's icon
            // style. getId returns a constant string, which Glide uses as this transformation's
            // identity.
            Glide.with(mContext)
                    .load(getIconResId(tripInfo.eventType))
                    .transform(new BitmapTransformation(mContext) {
                        @Override
                        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                            Drawable drawable = new BitmapDrawable(mContext.getResources(), toTransform);
                            Bitmap result = IconCustomizer.generateIconStyleDrawable(drawable, true).getBitmap();
                            // toTransform stays Glide's: it goes back to the bitmap pool, so it is
                            // not recycled here.
                            return result;
                        }

                        @Override
                        public String getId() {
                            return "trip_round_corner";
                        }
                    })
                    .into(holder.iconImageView);
            holder.primaryTextView.setText(tripInfo.primaryTitle);
            holder.secondaryTextView.setText(tripInfo.secondaryTitle);

            // Only the last row gets the end-item background. For example, with three trips only
            // position 2 gets normal_clickable_end_item_bg.
            if (position == mTrips.size() - 1) {
                holder.rootView.setBackgroundResource(R.drawable.normal_clickable_end_item_bg);
            } else {
                holder.rootView.setBackgroundResource(R.drawable.normal_clickable_view_bg);
            }
            return convertView;
        }

        /**
         * Any unhandled type returns 0, which is never a valid Android resource id.
         */
        private int getIconResId(int eventType) {
            switch (eventType) {
                case 11:
                    return R.drawable.ic_flight;

                case 12:
                    return R.drawable.ic_train;

                case 15:
                    return R.drawable.ic_hotel;

                case 17:
                    return R.drawable.ic_movie;
            }

            return 0;
        }

        private class TripItemViewHolder {
            public View rootView;
            public ImageView iconImageView;
            public TextView primaryTextView;
            public TextView secondaryTextView;

            public TripItemViewHolder(View view) {
                rootView = view.findViewById(R.id.root);
                // This id comes from miuix.nest.R, unlike the other three ids, which come from the
                // app's R. The trip_item layout must therefore use that id for its icon.
                iconImageView = (ImageView) view.findViewById(miuix.nest.R.id.icon);
                primaryTextView = (TextView) view.findViewById(R.id.primary);
                secondaryTextView = (TextView) view.findViewById(R.id.secondary);
            }
        }
    }

    /**
     * Holds one row's data. eventId and eventType are passed to JumpUtils.viewEventDetail on tap,
     * and eventType also picks the icon and the click label.
     */
    private class TripInfo {
        public long eventId;
        public int eventType;
        public String primaryTitle;
        public String secondaryTitle;
    }
}
