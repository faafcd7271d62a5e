/*
 * Renders an introduction card that offers to turn on automatic insertion of AI events, and
 * reports each open and close tap to analytics. Tapping open fetches a check code as an async
 * task. Code 0 enables the preference at once; any other code hands the Messenger to
 * ConnectivityUtils.checkCode, so the answer comes back later as a message. Both paths end the
 * same way on success: store the flag, clear the check in the background, show a toast and invoke
 * the close callback, which lets the presenter remove the card. The card carries no data of its
 * own.
 */
package com.android.calendar.cards;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.calendar.util.UiUtils;
import com.android.calendar.common.event.schema.Event;
import com.android.calendar.ColorRes;
import com.android.calendar.CalendarResIdBlockTwo;
import com.android.calendar.ResourceIds;
import com.android.calendar.StringIds;
import com.miui.calendar.util.AnalyticsUtils;
import com.miui.calendar.util.Logger;
import com.miui.calendar.util.ConnectivityUtils;
import com.miui.calendar.util.TaskUtils;

import preferences.EventIdMapper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AiIntroduceCard extends NewCard<AiIntroduceCard.IntroduceViewHolder, List<Event>> {

    private final String TAG = "Cal:D:AiIntroduceCard";

    /**
     * Sent as element_name in click analytics to tell the open tap from the close tap.
     */
    private final String VALUE_ELEMENT_NAME_OPEN = "\u5f00\u542f";
    private final String VALUE_ELEMENT_NAME_CLOSE = "\u5173\u95ed";
    /**
     * Invoked on a successful enable and on every close tap; the presenter uses it to mark the
     * card closed and remove it.
     */
    private final OnCloseCallback onCloseCallback;

    private final Messenger mMessenger;

    public AiIntroduceCard(Context context, Calendar date, OnCloseCallback onCloseCallback) {
        super(date);
        this.onCloseCallback = onCloseCallback;
        // The handler binds to the looper of the thread that builds the card, so replies sent
        // through this Messenger are handled there. Returning false leaves the message unconsumed.
        mMessenger = new Messenger(new Handler((Message msg) -> {
            if (msg.what == 3006) {
                // Status is read from the message bundle with -1 as the default, so a reply
                // without it takes the failure branch.
                int status = msg.getData().getInt("Status", -1);
                Logger.debug(TAG, "AiIntroduceCard messenger status:" + status);
                if (status == 0) {
                    EventIdMapper.putBoolean(context, "key_auto_insert_ai_event", true);
                    TaskUtils.runInBackground(() -> ConnectivityUtils.clearCheck(context));
                    Toast.makeText(context, context.getResources().getString(StringIds.openSuccess), Toast.LENGTH_SHORT).show();
                    onCloseCallback.onIntroduceClosed();
                } else {
                    // On failure the preference is stored as false and the settings step runs in
                    // the background; the card stays visible.
                    EventIdMapper.putBoolean(context, "key_auto_insert_ai_event", false);
                    TaskUtils.runInBackground(() -> ConnectivityUtils.openSettings(context));
                }
            }
            return false;
        }));
    }

    @Override
    int getCardPriority() {
        return 22;
    }

    @Override
    int getCardType() {
        return 12;
    }

    @Override
    int getEventPosition(long currentTimeMillis) {
        // Returns -1 whatever time is passed in, since the card holds no events.
        return -1;
    }

    @Override
    void bindViewHolder(IntroduceViewHolder viewHolder, Context applicationContext) {
        // Both branches set the same views, so rebinding after a theme change leaves no colours or
        // drawables from the other mode.
        if (UiUtils.isDarkMode(applicationContext)) {
            viewHolder.cardContainer.setBackgroundResource(CalendarResIdBlockTwo.cardBackgroundDark);
            viewHolder.rootView.setBackgroundResource(CalendarResIdBlockTwo.cardBackgroundDark);
            viewHolder.subTitle.setTextColor(applicationContext.getColor(ColorRes.subTitleDark));
            viewHolder.mainTitle.setTextColor(applicationContext.getColor(ColorRes.mainTitleDark));
            viewHolder.closeButton.setImageDrawable(applicationContext.getDrawable(CalendarResIdBlockTwo.closeIconDark));
            viewHolder.applyButton.setTextColor(applicationContext.getColor(ColorRes.applyButtonTextDark));
            viewHolder.applyButton.setBackground(applicationContext.getDrawable(CalendarResIdBlockTwo.applyButtonBackgroundDark));
            viewHolder.icon.setImageDrawable(applicationContext.getDrawable(CalendarResIdBlockTwo.introduceIconDark));
        } else {
            viewHolder.rootView.setBackgroundResource(CalendarResIdBlockTwo.cardBackgroundLight);
            viewHolder.cardContainer.setBackgroundResource(CalendarResIdBlockTwo.cardBackgroundLight);
            viewHolder.subTitle.setTextColor(applicationContext.getColor(ColorRes.subTitleLight));
            viewHolder.mainTitle.setTextColor(applicationContext.getColor(ColorRes.primaryTextLight));
            viewHolder.closeButton.setImageDrawable(applicationContext.getDrawable(CalendarResIdBlockTwo.closeIconLight));
            viewHolder.applyButton.setBackground(applicationContext.getDrawable(CalendarResIdBlockTwo.applyButtonBackgroundLight));
            viewHolder.applyButton.setTextColor(applicationContext.getColor(ColorRes.primaryTextLight));
            viewHolder.icon.setImageDrawable(applicationContext.getDrawable(CalendarResIdBlockTwo.introduceIconLight));
        }

        if (viewHolder.applyButton != null) {
            // The check code is fetched by the first lambda and handled in the second. The
            // listener is reset on every bind, so it always refers to the current holder.
            viewHolder.applyButton.setOnClickListener(v -> TaskUtils.runAsync(
                            () -> {
                                int code = ConnectivityUtils.getCheckCode(applicationContext);
                                Logger.debug(TAG, "check code = " + code);
                                return code;
                            },
                            checkCode -> {
                                // These are the same success steps as the Messenger reply for
                                // status 0.
                                if (checkCode == 0) {
                                    EventIdMapper.putBoolean(applicationContext, "key_auto_insert_ai_event", true);
                                    TaskUtils.runInBackground(() -> ConnectivityUtils.clearCheck(applicationContext));
                                    Toast.makeText(applicationContext, applicationContext.getResources().getString(StringIds.openSuccess), Toast.LENGTH_SHORT).show();
                                    onCloseCallback.onIntroduceClosed();
                                } else {
                                    // Any non-zero code starts the asynchronous check; its outcome
                                    // arrives at the Messenger handler in the constructor, not
                                    // here.
                                    TaskUtils.runInBackground(() -> ConnectivityUtils.checkCode(applicationContext, mMessenger));
                                }
                                HashMap<String, String> map2 = new HashMap<>();
                                map2.put("tip", "444.1.2.1.40098");
                                map2.put("card_name", "ai_agenda_group_card_cta");
                                // Adapter position is zero-based, so the first card reports 1; a
                                // holder with no adapter position (-1) reports 0.
                                map2.put("card_position", String.valueOf(viewHolder.getAdapterPosition() + 1));
                                // Records the check code seen at tap time, not the outcome of a
                                // later Messenger reply.
                                map2.put("is_guide_open", checkCode == 0 ? "true" : "false");
                                map2.put("element_name", VALUE_ELEMENT_NAME_OPEN);
                                AnalyticsUtils.trackEvent("card_item_clicked", map2);
                            }
                    )
            );
        }
        if (viewHolder.closeLayout != null) {
            // Makes accessibility services announce the close area as a button, although it is a
            // LinearLayout.
            viewHolder.closeLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                    super.onInitializeAccessibilityEvent(host, event);
                    event.setClassName(Button.class.getName());
                }

                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            viewHolder.closeLayout.setOnClickListener(v -> TaskUtils.runAsync(
                    () -> {
                        // The close tap fetches the check code only to report is_guide_open; the
                        // card closes whatever the code is.
                        int code = ConnectivityUtils.getCheckCode(applicationContext);
                        Logger.debug(TAG, "check code = " + code);
                        return code;
                    },
                    checkCode -> {
                        onCloseCallback.onIntroduceClosed();
                        HashMap<String, String> map2 = new HashMap<>();
                        map2.put("tip", "444.1.2.1.40098");
                        map2.put("card_name", "ai_agenda_group_card_cta");
                        map2.put("card_position", String.valueOf(viewHolder.getAdapterPosition() + 1));
                        map2.put("is_guide_open", checkCode == 0 ? "true" : "false");
                        map2.put("element_name", VALUE_ELEMENT_NAME_CLOSE);
                        AnalyticsUtils.trackEvent("card_item_clicked", map2);
                    }
            ));
        }
    }

    @Override
    void bindData(List<Event> data) {
        // no-op
    }

    public interface OnCloseCallback {
        void onIntroduceClosed();
    }

    /**
     * Holds the views looked up once per inflated item, so binds avoid repeated findViewById
     * calls.
     */
    public static class IntroduceViewHolder extends RecyclerView.ViewHolder {
        public Button applyButton;
        public ImageView icon;
        private ConstraintLayout cardContainer;
        private ConstraintLayout rootView;
        private TextView subTitle;
        private TextView mainTitle;
        private ImageView closeButton;
        private LinearLayout closeLayout;

        public IntroduceViewHolder(View view) {
            super(view);
            applyButton = view.findViewById(ResourceIds.applyButton);
            icon = view.findViewById(ResourceIds.icon);
            cardContainer = view.findViewById(ResourceIds.cardContainer);
            rootView = view.findViewById(ResourceIds.rootView);
            subTitle = view.findViewById(ResourceIds.subTitle);
            mainTitle = view.findViewById(ResourceIds.mainTitle);
            closeButton = view.findViewById(ResourceIds.closeButton);
            closeLayout = view.findViewById(ResourceIds.closeLayout);
        }
    }
}
