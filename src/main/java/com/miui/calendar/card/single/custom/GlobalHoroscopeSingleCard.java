/*
 * Shows a horoscope card for the sign stored under "preferences_horoscope_selected".
 * doInBackground loads the dynamic button models. prepareExtraData parses the cached card's JSON
 * extra into HoroscopeModel entries, building matching item schemas and HoroscopeItemExtraSchema
 * records keyed by each entry's name. bindView finds the chosen sign among the item extras and
 * fills the text, image, rating and buttons from the entry at that same index. Button types and
 * URLs are fields that setupDynamicButtons writes during binding; the click listeners read them
 * through launchDetails, which opens a web page, the detail activity, an image share, or a
 * configured link.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.calendar.common.Utils;
import com.android.calendar.preferences.GeneralPreferences;
import com.google.gson.Gson;
import com.miui.calendar.card.Card;
import com.miui.calendar.card.schema.CustomCardItemSchema;
import com.miui.calendar.card.schema.GlobalCustomCardExtraSchema;
import com.miui.calendar.card.single.SingleCard;
import com.miui.calendar.card.util.HoroscopeUtils;
import com.miui.calendar.detail.GlobalHoroscopeDetailActivity;
import com.miui.calendar.detail.HoroscopeSelectActivity;
import com.miui.calendar.global.GlobalUtils;
import com.miui.calendar.share.ImageShareActivity;
import com.miui.calendar.util.DeviceUtils;
import com.miui.calendar.util.FolmeUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.MiStatHelper;
import com.xiaomi.calendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GlobalHoroscopeSingleCard extends CustomSingleCard {
    private static final String TAG = "Cal:D:GlobalHoroscopeSingleCard";

    /**
     * Parsed entries. bindView reads this list and mItemExtras with one index, so both must keep
     * the order in which prepareItemExtraData built them.
     */
    private List<HoroscopeUtils.HoroscopeModel> horoscopeList;
    /**
     * Button definitions loaded in doInBackground. When this is null or empty, the layout's
     * buttons and the default types are kept.
     */
    private List<HoroscopeUtils.HoroscopeButtonModel> mButtonModel;
    public Context mContext;
    /**
     * Each type selects a launchDetails branch. The defaults 1 and 2 apply until
     * setupDynamicButtons copies types from mButtonModel.
     */
    private int mButtonOneType = 1;
    private int mButtonTwoType = 2;
    /**
     * Configured URLs. For any type other than 4, the click handlers overwrite them with the shown
     * entry's detailUrl, so only type 4 opens the configured link.
     */
    private String mButtonOneUrl = null;
    private String mButtonTwoUrl = null;

    /**
     * Per-item extra. bindView compares its referId case-insensitively with the stored sign
     * preference.
     */
    private class HoroscopeItemExtraSchema extends CustomItemExtraSchema {
        public String referId; // horoscope sign
    }

    public GlobalHoroscopeSingleCard(Context context, Card.ContainerType containerType, Calendar day,
            BaseAdapter adapter) {
        super(context, 27, containerType, day, adapter);
        mContext = context;
    }

    @Override
    public boolean needDisplay() {
        boolean invalidItemList = false;
        // Unlike the history card, this card also needs a non-empty item list before it is shown.
        if (mCard == null || mCard.extra == null || mCard.itemList == null || mCard.itemList
                .size() <= 0) {
            invalidItemList = true;
        }
        if (invalidItemList) {
            Logger.w(TAG, "needDisplay(): The item list is invalid!");
        }
        return !invalidItemList && !DeviceUtils.isMiuiLiteDevice(mContext);
    }

    @Override
    public void doInBackground() {
        super.doInBackground();
        // Runs after the base work so that button data is ready before any later bind calls
        // setupDynamicButtons.
        mButtonModel = HoroscopeUtils.getDynamicButtonInfo(mContext);
    }

    @Override
    protected void prepareExtraData() {
        if (mCachedCard.extra == null) {
            return;
        }
        Gson gson = new Gson();
        GlobalCustomCardExtraSchema schema = (GlobalCustomCardExtraSchema) gson.fromJson(
                mCachedCard.extra.toString(), getCardExtraSchemaClass());

        if (schema != null && schema.items != null) {
            // This uses the same JSON round trip as the history card, here producing typed
            // HoroscopeModel entries.
            horoscopeList = gson.fromJson(new Gson().toJson(schema.items),
                    HoroscopeUtils.HoroscopeModel.getListType());
            setCustomCardItemList(horoscopeList);

            // setCustomCardItemList assigns itemList only for a non-null list, so null here means
            // neither this conversion nor an earlier one set it.
            if (mCachedCard.itemList == null) {
                Logger.w(TAG, "prepareExtraData(): Parse fail! The invalid data is " + schema.items
                        + ".");
            }
        } else {
            Logger.w(TAG, "prepareExtraData(): empty data.");
        }
        mCachedCardExtra = schema;
        // Built even after a failed parse. A null horoscopeList yields an empty list rather than
        // null.
        mCachedItemExtras = prepareItemExtraData(horoscopeList);
    }

    private List<CustomItemExtraSchema> prepareItemExtraData(
            List<HoroscopeUtils.HoroscopeModel> horoscopes) {
        List<CustomItemExtraSchema> schemaList = new ArrayList<>();
        if (horoscopes == null) {
            return schemaList;
        }
        for (HoroscopeUtils.HoroscopeModel model : horoscopes) {
            HoroscopeItemExtraSchema extra = new HoroscopeItemExtraSchema();
            // The entry name becomes the key that bindView matches against the selected sign.
            extra.referId = model.name;
            schemaList.add(extra);
        }
        return schemaList;
    }

    @Override
    protected Class<? extends CustomCardExtraSchema> getCardExtraSchemaClass() {
        return GlobalCustomCardExtraSchema.class;
    }

    private void setCustomCardItemList(List<HoroscopeUtils.HoroscopeModel> listHoroscope) {
        if (listHoroscope != null) {
            mCachedCard.itemList = new ArrayList<>(listHoroscope.size());
            for (HoroscopeUtils.HoroscopeModel model : listHoroscope) {
                CustomCardItemSchema itemSchema = new CustomCardItemSchema();
                itemSchema.description = model.desc;
                itemSchema.image = model.image;
                mCachedCard.itemList.add(itemSchema);
            }
        }
    }

    @Override
    public int getItemNumPerPage() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_horoscope_card;
    }

    @Override
    public void bindView(SingleCard.ViewHolder holder, final int position) {
        if (!(holder instanceof HoroscopeViewHolder)) {
            Logger.w(TAG, "bindView(): holder error!");
            return;
        }
        super.bindView(holder, position);
        // Defaults to 0, so an unmatched sign shows the first entry. The bounds check below then
        // fails only when mItemExtras is empty.
        int index = 0;
        String horoscopeSign = GeneralPreferences
                .getSharedPreference(mContext, "preferences_horoscope_selected", "aries");
        for (int i = 0; i < mItemExtras.size(); i++) {
            HoroscopeItemExtraSchema temp = (HoroscopeItemExtraSchema) (mItemExtras.get(i));
            if (temp.referId.equalsIgnoreCase(horoscopeSign)) {
                index = i;
                break;
            }
        }
        if (index < mItemExtras.size()) {
            HoroscopeItemExtraSchema extra = (HoroscopeItemExtraSchema) (mItemExtras.get(index));

            String cardTitle = mContext.getString(R.string.horoscope_card_title);
            String title = extra.referId;
            String date = null;
            // In the India region, the title becomes the matching info's name, " | ", and the
            // Hindi name at the same array index, and the date range is taken from that info. This
            // match uses exact case. Elsewhere, date stays null when it reaches
            // formatHoroscopeRange.
            if (GlobalUtils.checkIfIndiaRegion()) {
                List<HoroscopeUtils.HoroscopeInfo> horoscopeInfos = HoroscopeUtils
                        .getInstance(mContext.getResources()).getHoroscopeInfo();
                String[] indiaTitle = mContext.getResources()
                        .getStringArray(R.array.hindi_horoscope_names);
                for (int i = 0; i < horoscopeInfos.size(); i++) {
                    if (horoscopeInfos.get(i).simpleName.equals(horoscopeSign)) {
                        title = horoscopeInfos.get(i).name + " | " + indiaTitle[i];
                        date = horoscopeInfos.get(i).date;
                        break;
                    }
                }
            }

            // Indexed the same way as mItemExtras, so the entry matches the sign found above.
            final HoroscopeUtils.HoroscopeModel model = horoscopeList.get(index);
            final HoroscopeViewHolder vh = (HoroscopeViewHolder) holder;
            // Button titles, visibility, types and URLs are set before the listeners below can
            // read the type and URL fields.
            setupDynamicButtons(vh);
            vh.cardTitle.setText(cardTitle);
            vh.avatar.setImageBitmap(HoroscopeUtils
                    .getHoroscopeImageBitmap(mContext, horoscopeSign));
            vh.description.setText(model.desc);
            vh.title.setText(title);
            vh.dates.setText(HoroscopeUtils.formatHoroscopeRange(date, mContext));
            vh.ratings.setRating(model.starRating);

            // set partner info visible
            vh.partnerInfo.setVisibility(View.VISIBLE);

            vh.change.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Storing the click hides the change icon on later binds through
                    // setupDynamicButtons.
                    GeneralPreferences
                            .setSharedPreference(mContext, "change_button_is_clicked", true);

                    MiStatHelper.recordStringPropertyEvent("horoscope_card", "change_zodiac_clicked");

                    Intent intent = new Intent(mContext, HoroscopeSelectActivity.class);
                    mContext.startActivity(intent);
                }
            });
            vh.buttonOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types other than 4 take the shown entry's detailUrl at click time, replacing
                    // any URL copied from the button model.
                    if (mButtonOneType != 4) {
                        mButtonOneUrl = model.detailUrl;
                    }
                    launchDetails(mButtonOneType, mButtonOneUrl, vh);
                }
            });
            vh.buttonTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mButtonTwoType != 4) {
                        mButtonTwoUrl = model.detailUrl;
                    }
                    launchDetails(mButtonTwoType, mButtonTwoUrl, vh);
                }
            });
        } else {
            Logger.w(TAG, "bindView() wrong extra data");
        }
    }

    private void launchDetails(int buttonType, String buttonUrl, HoroscopeViewHolder vh) {
        // Type 1 and type 4 both open buttonUrl in a web intent. Type 2 opens the detail activity
        // and type 3 shares an image. Other values do nothing, and each handled type logs its own
        // number.
        switch (buttonType) {
            case 1:
                MiStatHelper.recordNumericPropertyEvent("global_horoscope_button_clicked", 1L);
                mContext.startActivity(Utils.getWebIntent(mContext, buttonUrl));
                break;
            case 2:
                MiStatHelper.recordNumericPropertyEvent("global_horoscope_button_clicked", 2L);
                Intent intent = new Intent(mContext, GlobalHoroscopeDetailActivity.class);
                mContext.startActivity(intent);
                break;
            case 3:
                MiStatHelper.recordNumericPropertyEvent("global_horoscope_button_clicked", 3L);
                // Partner info is hidden while the card is captured. The capture is posted to
                // shareLayout, so it runs from the view's message queue after this handler
                // returns. Partner info is restored whether or not the capture produced bytes, and
                // a null result starts no share.
                vh.partnerInfo.setVisibility(View.INVISIBLE);
                vh.shareLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bitmapBytes = HoroscopeUtils
                                .prepareShareView(mContext, vh.shareLayout);
                        vh.partnerInfo.setVisibility(View.VISIBLE);
                        if (bitmapBytes != null) {
                            Intent share = ImageShareActivity
                                    .getImageShareIntentWithBitmap(mContext, "horoscope");
                            share.putExtra("image", bitmapBytes);
                            mContext.startActivity(share);
                        }
                    }
                });
                break;
            case 4:
                MiStatHelper.recordNumericPropertyEvent("global_horoscope_button_clicked", 4L);
                mContext.startActivity(Utils.getWebIntent(mContext, buttonUrl));
                break;
            default:
                break;
        }
    }

    private void setupDynamicButtons(HoroscopeViewHolder vh) {
        // The change icon shows only while "change_button_enabled" is true (default true) and
        // "change_button_is_clicked" is false (default false).
        if (GeneralPreferences.getSharedPreference(mContext,
                "change_button_enabled", true)
                && !GeneralPreferences.getSharedPreference(mContext,
                "change_button_is_clicked", false)) {
            vh.change.setVisibility(View.VISIBLE);
        } else {
            vh.change.setVisibility(View.INVISIBLE);
        }

        // With no button models, only the corner press effects are applied; the text and
        // visibility come from the layout, and the default types stay in place.
        if (mButtonModel == null || mButtonModel.isEmpty()) {
            FolmeUtils.setFolmeRightCornerButton(vh.buttonTwo);
            FolmeUtils.setFolmeLeftCornerButton(vh.buttonOne);
        } else {
            // With two or more models only the first two are used, and the second one drives
            // button two.
            if (mButtonModel.size() > 1) {
                vh.buttonTwo.setVisibility(View.VISIBLE);
                vh.buttonDivider.setVisibility(View.VISIBLE);
                FolmeUtils.setFolmeRightCornerButton(vh.buttonTwo);
                FolmeUtils.setFolmeLeftCornerButton(vh.buttonOne);
                vh.buttonTwo.setText(mButtonModel.get(1).title);
                mButtonTwoType = mButtonModel.get(1).type;
                mButtonTwoUrl = mButtonModel.get(1).url;
            } else {
                // With one model, button two and its divider are removed, and button one spans the
                // full width with bottom-corner effects.
                vh.buttonDivider.setVisibility(View.GONE);
                vh.buttonTwo.setVisibility(View.GONE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                vh.buttonOne.setLayoutParams(lp);
                FolmeUtils.setFolmeBottomCornerRectangle(vh.buttonOne);
            }
            // In both non-empty cases, button one takes the first model's title, type and URL.
            vh.buttonOne.setText(mButtonModel.get(0).title);
            mButtonOneType = mButtonModel.get(0).type;
            mButtonOneUrl = mButtonModel.get(0).url;
        }
    }

    @Override
    public SingleCard.ViewHolder createViewHolder(View v) {
        return new HoroscopeViewHolder(v);
    }

    class HoroscopeViewHolder extends CustomViewHolder {
        private ConstraintLayout shareLayout;
        private TextView cardTitle;
        private ImageView change;
        private ImageView avatar;
        private TextView title;
        private TextView dates;
        private RatingBar ratings;
        private TextView description;
        private TextView partnerInfo;
        private TextView buttonOne;
        private TextView buttonTwo;
        private View buttonDivider;

        HoroscopeViewHolder(View v) {
            super(v);
            shareLayout = v.findViewById(R.id.horoscope_share_layout);
            cardTitle = v.findViewById(R.id.horoscope_card_title);
            // The change icon uses the horoscope_card_view_all id, while buttonTwo below uses
            // view_all.
            change = v.findViewById(R.id.horoscope_card_view_all);
            avatar = v.findViewById(R.id.horoscope_image);
            title = v.findViewById(R.id.horoscope_title);
            dates = v.findViewById(R.id.horoscope_date);
            ratings = v.findViewById(R.id.horoscope_rating);
            description = v.findViewById(R.id.horoscope_description);
            partnerInfo = v.findViewById(R.id.horoscope_partner_info);
            buttonOne = v.findViewById(R.id.more_details);
            buttonTwo = v.findViewById(R.id.view_all);
            buttonDivider = v.findViewById(R.id.horoscope_vertical_divider);
        }
    }
}
