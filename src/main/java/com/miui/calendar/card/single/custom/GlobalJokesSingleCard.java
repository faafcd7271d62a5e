/*
 * Shows a horizontally scrolling strip of joke cards built from the card's extra JSON.
 * prepareExtraData parses mCachedCard.extra into a GlobalCustomCardExtraSchema, then turns its
 * items into JokeCard objects stored in mJokeCardList. bindView attaches a single shared
 * JokeCardAdapter to the holder's list, and the adapter reads mJokeCardList each time it binds,
 * showing at most five entries. Each entry can be copied to the clipboard, shared with an
 * ACTION_SEND intent, or tapped to toggle its "more" state. needDisplay hides the card when mCard
 * or its extra is null, or on a lite device.
 */
package com.miui.calendar.card.single.custom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.miui.calendar.util.Toaster;
import com.miui.calendar.view.JustifyJokeTextView;
import com.xiaomi.calendar.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miuix.recyclerview.widget.RecyclerView;

public class GlobalJokesSingleCard extends CustomSingleCard {
    public static final String TAG = "Cal:D:GlobalJokesSingleCard";

    /**
     * Caps getItemCount: a list of 8 jokes shows 5, and a list of 3 shows 3.
     */
    private final int JOKES_COUNT = 5;
    /**
     * Label given to the clip data when a joke is copied.
     */
    private final String JOKES_LABEL = "joke_label";
    /**
     * Starts as an empty list, so getItemCount returns 0 until prepareExtraData runs. The list is
     * replaced rather than changed in place, so the adapter always reads this field instead of
     * keeping its own copy.
     */
    private List<JokeCard> mJokeCardList = new ArrayList<>();
    /**
     * Created on the first bind and then reused by every holder that binds.
     */
    private JokeCardAdapter mJokeCardAdapter;

    public GlobalJokesSingleCard(Context context, Card.ContainerType containerType,
                               Calendar desiredDay, BaseAdapter adapter) {
        super(context, 44, containerType, desiredDay, adapter);
    }

    @Override
    public boolean needDisplay() {
        // Decides on mCard, while prepareExtraData reads mCachedCard.
        boolean emptyData = mCard == null || mCard.extra == null;
        return !emptyData && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard == null || mCachedCard.extra == null) {
            return;
        }

        // The concrete schema class comes from getCardExtraSchemaClass, and the result is cast to
        // the global schema type.
        GlobalCustomCardExtraSchema schema = (GlobalCustomCardExtraSchema) new Gson().fromJson(mCachedCard.extra.toString(),
                getCardExtraSchemaClass());
        // When the schema or its items are missing, mJokeCardList keeps its previous contents,
        // which is an empty list on the first run.
        if (schema == null || schema.items == null) {
            Logger.w(TAG, "bindData(): no jokes today !");
        } else {
            // The items go through JSON and back so that Gson, using the generic type from
            // getListType, builds typed JokeCard entries from them.
            String itemsJoke = new Gson().toJson(schema.items);
            mJokeCardList = new Gson().fromJson(itemsJoke, JokeCard.getListType());
        }

        // Stored even when null, so mCachedCardExtra always matches the latest parse.
        mCachedCardExtra = schema;
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    @Override
    public void bindView(ViewHolder vh, int position) {
        // Checked before super.bindView, so a holder of the wrong type gets nothing bound.
        if (!(vh instanceof JokeCardViewHolder)) {
            Logger.w(TAG,"bindView(): holder error!");
            return;
        }
        super.bindView(vh, position);
        JokeCardViewHolder holder = (JokeCardViewHolder) vh;

        // The layout manager and adapter are attached whenever this holder's list lacks them.
        // Otherwise the bind just refreshes the shared adapter, which reads mJokeCardList directly.
        if (mJokeCardAdapter == null) {
            mJokeCardAdapter = new JokeCardAdapter(mContext);
        }
        // setAdapter makes the list bind every row from scratch, so notifyDataSetChanged is only
        // needed when this adapter is already attached.
        if (holder.recyclerView.getAdapter() != mJokeCardAdapter) {
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerView.setSpringEnabled(true);
            holder.recyclerView.setAdapter(mJokeCardAdapter);
        } else {
            mJokeCardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder createViewHolder(View view) {
        return new JokeCardViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_jokes_card;
    }

    private class JokeCardAdapter
            extends androidx.recyclerview.widget.RecyclerView.Adapter<JokeCardAdapter.JokeCardItemViewHolder> {
        private Context context;

        /**
         * This context inflates the rows and supplies resources, the clipboard service, toasts and
         * activity launches.
         */
        private JokeCardAdapter(Context context) {
            this.context = context;
        }

        @Override
        public JokeCardItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.global_joke_card_item, parent, false);
            return new JokeCardItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(JokeCardItemViewHolder holder, int position) {
            // Skips rows past the end of the current list, for example when the list was replaced
            // by a shorter one before the layout refreshed.
            if (position >= mJokeCardList.size()) {
                return;
            }
            Resources resources = context.getResources();
            JokeCard jokeCard = mJokeCardList.get(position);
            // Every bind sets hasMore back to true, so a state toggled by a tap is not kept when
            // the row binds again.
            jokeCard.hasMore = true;

            FolmeUtils.setFolmeRightCornerButton(holder.jokeCopyView);
            // The listeners capture this row's jokeCard and are set again on each bind, so a
            // reused holder always acts on the joke it now shows.
            holder.jokeCopyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText(JOKES_LABEL, jokeCard.jokes_data));
                    Toaster.longMessage(context, context.getResources().getString(R.string.global_joke_copy_toast_message));
                    MiStatHelper.recordStringPropertyEvent("jokes_card_share", "jokes_card_copy");
                }
            });

            FolmeUtils.setFolmeLeftCornerButton(holder.jokeShareView);
            holder.jokeShareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, jokeCard.jokes_data);
                    // The intent carries only the action, a text/plain type and the text, so the
                    // system resolves which app receives it.
                    context.startActivity(intent);
                    MiStatHelper.recordStringPropertyEvent("jokes_card_share", "jokes_card_share");
                }
            });

            holder.jokeContentView.setHasMoreBtn(jokeCard.hasMore);
            holder.jokeContentView.setText(jokeCard.jokes_data);
            holder.jokeContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips hasMore, then calls setHasMoreBtn and setText in the same order as the
                    // first bind.
                    if (jokeCard.hasMore) {
                        jokeCard.hasMore = false;
                    } else {
                        jokeCard.hasMore = true;
                    }
                    holder.jokeContentView.setHasMoreBtn(jokeCard.hasMore);
                    holder.jokeContentView.setText(jokeCard.jokes_data);
                }
            });
            // The first row gets a start margin from global_card_15dp. The last row gets
            // global_card_10dp at the start and global_card_15dp at the end. With a single joke
            // both branches run and the second replaces the first, so the lone card gets the
            // last-row margins.
            if (position == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.card_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(resources.getDimensionPixelOffset(R.dimen.global_card_15dp), 0, 0, 0);
                holder.cardView.setLayoutParams(params);
            }
            if (position == getItemCount() - 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        resources.getDimensionPixelOffset(R.dimen.card_view_width), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(resources.getDimensionPixelOffset(R.dimen.global_card_10dp), 0,
                        resources.getDimensionPixelOffset(R.dimen.global_card_15dp), 0);
                holder.cardView.setLayoutParams(params);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 7 parsed jokes give 5 rows, and 0 jokes give an empty strip.
            if (mJokeCardList.size() > JOKES_COUNT) {
                return JOKES_COUNT;
            } else {
                return mJokeCardList.size();
            }
        }

        @Override
        public long getItemId(int position) {
            // Item ids are equal to positions.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Using the position as the view type means a holder is only reused at the same
            // position, so the first-row and last-row layout params never reach a middle row.
            return position;
        }

        private class JokeCardItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
            private ConstraintLayout cardView;
            private JustifyJokeTextView jokeContentView;
            private TextView jokeCopyView;
            private TextView jokeShareView;

            private JokeCardItemViewHolder(View view) {
                super(view);
                cardView = view.findViewById(R.id.jokes_card_parent);
                jokeContentView = view.findViewById(R.id.joke_content);
                jokeCopyView = view.findViewById(R.id.copy_joke);
                jokeShareView = view.findViewById(R.id.share_joke);
            }
        }
    }

    /**
     * Gson fills these fields by name. language is not read in this file, and hasMore is
     * overwritten on every bind.
     */
    private static class JokeCard {
        boolean hasMore;
        String jokes_data;
        String language;

        public static Type getListType() {
            // The anonymous TypeToken subclass keeps the generic List<JokeCard> type so Gson can
            // build typed elements.
            return new TypeToken<List<JokeCard>>(){}.getType();
        }
    }

    private class JokeCardViewHolder extends CustomViewHolder {
        private RecyclerView recyclerView;

        private JokeCardViewHolder(View view) {
            super(view);
            // The list is found by an id from miuix.preference.R.
            recyclerView = view.findViewById(miuix.preference.R.id.recycler_view);
        }
    }
}
