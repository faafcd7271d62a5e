/*
 * Shows a horizontally scrolling row of movies inside a calendar card, built from the card's extra
 * JSON. prepareExtraData parses the cached card's items into a list of MovieCard objects. bindView
 * then attaches or refreshes an inner adapter that reads that same list field directly and caps it
 * at fifteen entries. Each item shows a poster with a fallback image, a title marked upcoming when
 * its release date falls after the desired day, a genre-and-cast line, and click targets that open
 * web pages and record count events.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.calendar.common.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.view.CardView;
import com.miui.calendar.view.JustifyMovieTextView;
import com.miui.calendar.view.OnlineImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import miuix.recyclerview.widget.RecyclerView;

public class GlobalMovieSingleCard extends CustomSingleCard {

    public static final String TAG = "GlobalMovieSingleCard";

    /**
     * Upper bound on the items the adapter reports; with 20 parsed movies only the first 15 are
     * shown, while a shorter list is shown whole.
     */
    private static final int MOVIE_CARD_SIZE = 15;
    private static final String MOVIE_VIEW_ALL_URL = "https://www.bollywoodhungama.com/movie-release-dates/?utm_source=MiCalendar";

    /**
     * Replaced wholesale by prepareExtraData rather than mutated; the inner adapter reads this
     * field on every count and bind, so a new list takes effect once the adapter is notified.
     */
    private List<MovieCard> mMovieCardList = new ArrayList<>();
    private MovieCardAdapter mMovieCardAdapter;

    public GlobalMovieSingleCard(Context context, Card.ContainerType containerType, Calendar calendar, BaseAdapter adapter) {
        super(context, 37, containerType, calendar, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Display depends only on mCard and its extra being present, not on whether any movies
        // parsed, so a card whose items list is empty still returns true here unless DeviceUtils
        // reports a lite device.
        boolean invalid = mCard == null || mCard.extra == null;
        return !invalid && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        // With no cached card or no extra, nothing changes, so the list and mCachedCardExtra from
        // an earlier call stay in place.
        if (mCachedCard != null && mCachedCard.extra != null) {
            // The items array is serialized back to JSON and parsed again so Gson can map it onto
            // MovieCard, whose fields use hyphenated JSON names. If extra or its items are null,
            // mMovieCardList is emptied, while mCachedCardExtra is still
            // overwritten, possibly with null.
            GlobalCustomCardExtraSchema extra = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(), getCardExtraSchemaClass());
            if (extra != null && extra.items != null) {
                mMovieCardList = new Gson().fromJson(new Gson().toJson(extra.items), MovieCard.getListType());
                Logger.d(TAG, Arrays.toString(extra.items));
            } else {
                Logger.w(TAG, "bindData(): No Movies for today!");
                mMovieCardList = new ArrayList<>();
            }
            mCachedCardExtra = extra;
        }
    }

    @Override
    protected Class<? extends CustomSingleCard.CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, int index) {
        // A holder of another type is rejected before super.bindView runs, so the shared card
        // parts are left unbound as well.
        if (!(holder instanceof MovieCardViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }

        super.bindView(holder, index);
        MovieCardViewHolder movieCardViewHolder = (MovieCardViewHolder) holder;

        // The layout manager and adapter are attached whenever the holder's list does not show
        // them yet. Later binds just refresh the existing adapter against the current mMovieCardList.
        if (mMovieCardAdapter == null || movieCardViewHolder.recyclerView.getAdapter() != mMovieCardAdapter) {
            mMovieCardAdapter = new MovieCardAdapter(mContext);
            movieCardViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            movieCardViewHolder.recyclerView.setAdapter(mMovieCardAdapter);
            movieCardViewHolder.recyclerView.setSpringEnabled(true);
        } else {
            mMovieCardAdapter.notifyDataSetChanged();
        }

        // The listener is set again on every bind; a click records a count event and opens the
        // fixed release-dates page through a web intent.
        movieCardViewHolder.viewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiStatHelper.recordCountEvent("movie_card","clicked_on_movie_card_view_all");
                mContext.startActivity(Utils.getWebIntent(mContext, MOVIE_VIEW_ALL_URL));
            }
        });
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View cardView) {
        return new MovieCardViewHolder(cardView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_movie_card;
    }

    /**
     * Holds the horizontal list and the view-all link found in the card layout returned by
     * getLayoutId.
     */
    private class MovieCardViewHolder extends CustomViewHolder {
        private RecyclerView recyclerView;
        private TextView viewAll;

        private MovieCardViewHolder(View cardView) {
            super(cardView);
            recyclerView = cardView.findViewById(R.id.movie_recyclerview);
            viewAll = cardView.findViewById(R.id.movie_card_view_all);
        }
    }

    /**
     * Gson target for one entry of the extra's items; the JSON keys differ from the field names
     * where SerializedName is given. The initial values for movieCast and genre remain when a key
     * is absent, because Gson builds the object through its no-argument constructor.
     */
    private static class MovieCard {

        @SerializedName("image-url")
        String imageUrl;
        String trailer;
        @SerializedName("release-date")
        String releaseDate;
        @SerializedName("movie-name")
        String movieName;
        String language;
        @SerializedName("start-cast")
        List<String> movieCast = new ArrayList<>();
        String genre = "";
        @SerializedName("weblink")
        String webLink;

        /**
         * An anonymous TypeToken subclass keeps the generic List<MovieCard> type, which a plain
         * class literal would lose, so Gson can build MovieCard elements instead of maps.
         */
        public static Type getListType() {
            return new TypeToken<List<MovieCard>>() {
            }.getType();
        }

        /**
         * Joins the two parts only when both are non-empty; for example, genre "Drama" and cast
         * [A, B] give "Drama | " plus the movie_cast label, a space and "A, B", while an empty
         * cast returns the genre alone.
         */
        String getGenreAndCast(Context context) {
            String castStr = getMovieCast(context);
            if (!TextUtils.isEmpty(castStr)) {
                if (!TextUtils.isEmpty(genre)) {
                    return genre + " | " + castStr;
                }
                return castStr;
            }
            return genre;
        }

        private String getMovieCast(Context context) {
            // List.toString gives "[A, B]", and stripping the brackets leaves "A, B"; an empty
            // list yields "" and skips the label. Brackets inside a name are stripped as well.
            String castStr = movieCast.toString().replace("[", "").replace("]", "");
            return TextUtils.isEmpty(castStr) ? castStr : context.getString(R.string.movie_cast) + " " + castStr;
        }
    }

    /**
     * A non-static inner class, so it reads the outer mMovieCardList and mDesiredDay rather than
     * holding its own copy of the data.
     */
    private class MovieCardAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter<MovieCardAdapter.MovieCardItemViewHolder> {
        private Context context;

        MovieCardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public MovieCardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.global_movie_card_item, parent, false);
            return new MovieCardItemViewHolder(itemView);
        }

        class MovieCardItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private CardView cardView;
            private OnlineImageView banner;
            private JustifyMovieTextView movieTitle;
            private ImageView trailer;
            private TextView cast;
            /**
             * Captured at creation, before any margin change, so positions between the first and
             * the last can be restored to the layout's own parameters.
             */
            private ViewGroup.LayoutParams defaultParams;

            MovieCardItemViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.movie_card_parent);
                banner = itemView.findViewById(R.id.movie_banner);
                movieTitle = itemView.findViewById(R.id.movie_title);
                trailer = itemView.findViewById(R.id.movie_trailer);
                cast = itemView.findViewById(R.id.movie_cast);
                defaultParams = cardView.getLayoutParams();
            }
        }

        @Override
        public void onBindViewHolder(MovieCardItemViewHolder holder, int position) {
            // Guards against a bind for a position past the current list, which returns without
            // touching the views.
            if (position >= mMovieCardList.size()) {
                return;
            }

            Resources res = context.getResources();

            MovieCard movie = mMovieCardList.get(position);
            // With a URL, the poster is stretched to fill and the loading drawable shows until the
            // image arrives; on a failed load the listener switches to the centred no_poster
            // drawable. Without a URL the placeholder is set straight away.
            if (!TextUtils.isEmpty(movie.imageUrl)) {
                holder.banner.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.banner.setImageUrl(movie.imageUrl, R.drawable.loading,
                        R.drawable.no_poster, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);

                                holder.banner.setScaleType(ImageView.ScaleType.CENTER);
                                holder.banner.setImageDrawable(context.getResources().getDrawable(R.drawable.no_poster));
                            }
                        });
            } else {
                holder.banner.setScaleType(ImageView.ScaleType.CENTER);
                holder.banner.setClipToOutline(true);
                holder.banner.setImageDrawable(context.getResources().getDrawable(R.drawable.no_poster));
            }

            // The flag is set on both branches because holders are rebound, so a value from an
            // earlier bind must not linger.
            if (isUpcomingMovie(movie.releaseDate)) {
                holder.movieTitle.setIsUpcoming(true);
            } else {
                holder.movieTitle.setIsUpcoming(false);
            }
            holder.movieTitle.setText(movie.movieName);
            holder.cast.setText(movie.getGenreAndCast(context));

            FolmeUtils.setFolmeWithScale(holder.cardView, 0.98f, 1.0f);

            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's position goes into the count event as a string, so clicks can be
                    // counted per slot.
                    MiStatHelper.recordCountEvent("movie_card","clicked_on_movie_card",String.valueOf(position));
                    context.startActivity(Utils.getWebIntent(context, movie.webLink));
                }
            });

            // The trailer button is shown and clickable only when a trailer link exists; otherwise
            // it is removed from the layout with GONE.
            if (!TextUtils.isEmpty(movie.trailer)) {
                holder.trailer.setVisibility(View.VISIBLE);
                FolmeUtils.setFolmeWithoutScale(holder.trailer);
                holder.trailer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiStatHelper.recordCountEvent("movie_card","clicked_on_movie_card_trailer",String.valueOf(position));
                        context.startActivity(Utils.getWebIntent(context, movie.trailer));
                    }
                });
            } else {
                holder.trailer.setVisibility(View.GONE);
            }

            // The first item gets a 15dp leading and 10dp trailing margin. With three items,
            // position 0 takes this branch, position 2 the last-item branch, and position 1 the
            // default parameters.
            if (position == 0) {
                LinearLayout.LayoutParams paddingParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paddingParam.setMargins(res.getDimensionPixelOffset(R.dimen.global_card_15dp), 0,
                        res.getDimensionPixelOffset(R.dimen.global_card_10dp), 0);
                holder.cardView.setLayoutParams(paddingParam);
            }

            // Only the last item gets a trailing margin. When there is just one item, this branch
            // runs after the first-item branch and keeps its leading margin.
            if (position == getItemCount() - 1) {
                LinearLayout.LayoutParams paddingParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                paddingParam.setMargins(position == 0 ? res.getDimensionPixelOffset(R.dimen.global_card_15dp) : 0, 0,
                        res.getDimensionPixelOffset(R.dimen.global_card_15dp), 0);
                holder.cardView.setLayoutParams(paddingParam);
            }

            // Middle items go back to the parameters captured when the holder was built, undoing
            // margins a holder may have received at an end position.
            if (position != 0 && position != getItemCount() - 1) {
                holder.cardView.setLayoutParams(holder.defaultParams);
            }
        }

        /**
         * Parses the date as yyyy-MM-dd, which gives midnight of that day, and compares it with
         * the desired day's instant. A release on the desired day itself is therefore not
         * upcoming, while a release on the next day is. A string that cannot be parsed also counts
         * as not upcoming.
         */
        private boolean isUpcomingMovie(String releaseDate) {
            // a movie without a release date is not treated as upcoming
            if (releaseDate == null) {
                return false;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date cardDate;
            try {
                cardDate = sdf.parse(releaseDate);
                return mDesiredDay.getTime().before(cardDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        public int getItemCount() {
            if (mMovieCardList.size() > MOVIE_CARD_SIZE) {
                return MOVIE_CARD_SIZE;
            }
            return mMovieCardList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type gives every position its own type, so
         * RecyclerView reuses a holder only for the same position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
