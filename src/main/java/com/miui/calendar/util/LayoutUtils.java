package com.miui.calendar.util;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.calendar.application.CalendarApplication;
import com.xiaomi.calendar.R;

import java.util.List;
import java.util.Locale;

/**
 * Sizes, colours and text helpers of the day/week/month views and the pad's event cards.
 */
public class LayoutUtils {
    /** Event types with colours of their own: birthday, anniversary, countdown. */
    private static final int TYPE_BIRTHDAY = 7;
    private static final int TYPE_ANNIVERSARY = 8;
    private static final int TYPE_COUNTDOWN = 9;
    /** Smallest width, in dp, from which a screen is pad-sized (the sw600dp bucket). */
    private static final int PAD_SMALLEST_WIDTH_DP = 600;
    /** Largest font scale the pad cards follow; bigger system fonts are capped to it. */
    private static final float MAX_CARD_FONT_SCALE = 1.3f;
    /** Event colour families: background, text and selected colour of each. */
    private static final int[][] PALETTE = {
            {R.color.event_blue_background, R.color.event_blue_text, R.color.event_blue_selected},
            {R.color.event_green_background, R.color.event_green_text, R.color.event_green_selected},
            {R.color.event_orange_background, R.color.event_orange_text, R.color.event_orange_selected},
            {R.color.event_red_background, R.color.event_red_text, R.color.event_red_selected},
            {R.color.event_purple_background, R.color.event_purple_text, R.color.event_purple_selected},
    };
    /** Hue (degrees) that each PALETTE family starts from. */
    private static final float[] PALETTE_HUES = {215f, 130f, 35f, 0f, 275f};

    private static final long FADE_DURATION = 150;

    private static volatile boolean sDragging;
    private static volatile boolean sAnimating;

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isDarkMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** A pad-sized screen: pads and unfolded foldables. */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= PAD_SMALLEST_WIDTH_DP;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static int px(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    // The day/week views: the time column on the start side, the gap at the end, the month grid's margins.

    /** Width of the column left of the days, which holds the all-day title and the hours. */
    public static int getContainerWidth(Context context) {
        return px(context, R.dimen.day_view_time_column_width);
    }

    public static int getAllDayWidth(Context context) {
        return getContainerWidth(context);
    }

    public static int getMarginEnd(Context context) {
        return px(context, R.dimen.day_view_margin_end);
    }

    /** Padding on each side of the month grid. */
    public static int getSidePadding(Context context) {
        return px(context, isLargeScreen(context) ? R.dimen.month_side_padding_large : R.dimen.month_side_padding);
    }

    public static int getContentStartMargin(Context context, int layoutType) {
        return getSidePadding(context);
    }

    public static int getContentEndMargin(Context context, int layoutType) {
        return getSidePadding(context);
    }

    /** Top margin of the week header in landscape. */
    public static int getLsTopMargin(Context context) {
        return px(context, R.dimen.week_header_landscape_top_margin);
    }

    public static int getWeekHeaderTopMargin(Context context) {
        return isLandscape(context) ? getLsTopMargin(context) : px(context, R.dimen.week_header_top_margin);
    }

    public static int getWeekHeaderStartMargin(Context context) {
        return 0;
    }

    /** Without wide margin the header runs to the end; with it, it leaves the time column's width free. */
    public static int getWeekHeaderEndMargin(Context context, Boolean wideMargin) {
        return Boolean.TRUE.equals(wideMargin) ? getContainerWidth(context) : 0;
    }

    public static int getWeekHeaderHeight(Context context) {
        return px(context, R.dimen.week_header_height);
    }

    /** Distance from the screen edge within which a drag moves the side panel. */
    public static int getEdgeSpacing(Context context) {
        return px(context, R.dimen.panel_edge_spacing);
    }

    /** Width of the pad's side panel: a third of the screen, at least its minimum. */
    public static int getPanelWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels / 3;
        return Math.max(width, px(context, R.dimen.panel_min_width));
    }

    public static int getPopupWidth(Context context) {
        return px(context, R.dimen.event_popup_width);
    }

    public static int getPopupHeight(Context context) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public static int getPopupMarginStart(Context context) {
        return getContainerWidth(context);
    }

    // The pad's week table (WeekAgendaTableView): cells of a day, the event lines inside them.

    public static int getHorizontalMargin(Context context) {
        return getSidePadding(context);
    }

    /** The pad's table starts at the month's edge: its start padding already holds the side space. */
    public static int getPadMarginStart(Context context) {
        return 0;
    }

    /** Start offset of the day cells: the week-number column. */
    public static int getGridStartOffset(Context context) {
        return px(context, R.dimen.week_number_column_width);
    }

    public static float getCellWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        return (width - 2f * getHorizontalMargin(context) - getGridStartOffset(context)) / 7f;
    }

    public static float getCellHeight(Context context) {
        return UiUtils.getMonthViewWeekViewHeight(context) + UiUtils.getWeekAgendaViewMinHeight(context, 3);
    }

    /** Height of a week row in a month of weekCount weeks, filling the month view. */
    public static int getWeekNumSize(Context context, int weekCount) {
        return (int) ((UiUtils.getMonthViewNormalHeight(context) - UiUtils.getMonthViewPaddingTop(context))
                / Math.max(weekCount, 1));
    }

    /** An event line of a day cell: the agenda line's height less the gap under it. */
    public static float getItemHeight(Context context) {
        return context.getResources().getDimension(R.dimen.home_agenda_item_height)
                - context.getResources().getDimension(R.dimen.agenda_table_item_margin);
    }

    /**
     * Space above each event line of a day cell. The table row sits under the week's day numbers and is as high
     * as its lines (UiUtils.getWeekAgendaViewMinHeight), so the lines stack without space between them.
     */
    public static float getItemTopMargin(Context context, int itemCount) {
        return 0f;
    }

    public static int getMoreBottomMargin(Context context) {
        return (int) getItemSpacing(context);
    }

    public static float getItemTextSize(Context context) {
        return context.getResources().getDimension(R.dimen.agenda_item_text_size);
    }

    public static float getDefaultTextSize(Context context) {
        return getItemTextSize(context);
    }

    public static float getItemHorizontalPadding(Context context) {
        return dpToPx(context, 4f);
    }

    public static float getItemVerticalPadding(Context context) {
        return dpToPx(context, 1f);
    }

    public static float getItemSpacing(Context context) {
        return dpToPx(context, 2f);
    }

    public static float getItemWidth(Context context) {
        return getCellWidth(context) - 2 * getItemSpacing(context);
    }

    // Event colours: a family chosen by type (birthday, anniversary, countdown) or by the calendar colour's hue.

    private static int[] family(int eventType, int color) {
        switch (eventType) {
            case TYPE_BIRTHDAY:
                return PALETTE[2];
            case TYPE_ANNIVERSARY:
                return PALETTE[3];
            case TYPE_COUNTDOWN:
                return PALETTE[4];
            default:
                float[] hsv = new float[3];
                Color.colorToHSV(color, hsv);
                int best = 0;
                float bestDistance = Float.MAX_VALUE;
                for (int i = 0; i < PALETTE_HUES.length; i++) {
                    float d = Math.abs(hsv[0] - PALETTE_HUES[i]);
                    d = Math.min(d, 360f - d);
                    if (d < bestDistance) {
                        bestDistance = d;
                        best = i;
                    }
                }
                return PALETTE[best];
        }
    }

    public static int getEventBackgroundRes(int eventType, int color) {
        return family(eventType, color)[0];
    }

    public static int getEventTextRes(int eventType, int color) {
        return family(eventType, color)[1];
    }

    /** The colour of a selected (tapped) event. */
    public static int getEventRoundedRes(int eventType, int color) {
        return family(eventType, color)[2];
    }

    public static Drawable getRoundedBackground(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dpToPx(context, 4f));
        return drawable;
    }

    // Interaction state shared by the pad's panel and its cards.

    public static void setDragging(boolean dragging) {
        sDragging = dragging;
    }

    /** The end of an animation also ends the drag that started it. */
    public static void setAnimating(boolean animating) {
        sAnimating = animating;
        if (!animating) {
            sDragging = false;
        }
    }

    /** Taps are ignored while the panel is dragged or moving. */
    public static boolean shouldBlockClick() {
        return sDragging || sAnimating;
    }

    /** The user turned animations off (animator duration scale 0). */
    public static boolean isAnimationDisabled() {
        return !ValueAnimator.areAnimatorsEnabled();
    }

    public static boolean isLowPerformance() {
        ActivityManager am = (ActivityManager) CalendarApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return (am != null && am.isLowRamDevice()) || isAnimationDisabled();
    }

    /** Dates as the locale's formatter writes them, without padding day and year to two digits. */
    public static boolean useRawDateFormat() {
        return false;
    }

    /** Keeps text inside the view (and its children) from growing past the card's largest font scale. */
    public static void adjustTextScale(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            float scale = view.getResources().getConfiguration().fontScale;
            if (scale > MAX_CARD_FONT_SCALE) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * MAX_CARD_FONT_SCALE / scale);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                adjustTextScale(group.getChildAt(i));
            }
        }
    }

    /** Dims the view while it is pressed. */
    public static void addTouchFeedback(View view) {
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.setAlpha(0.6f);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.setAlpha(1f);
            }
            return false;
        });
    }

    // Text helpers.

    private static String limit(String text, int maxLength, boolean ellipsis) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + (ellipsis ? "\u2026" : "");
    }

    public static void setEllipsizedText(TextView view, String text, int maxLength) {
        if (view != null) {
            view.setText(limit(text, maxLength, true));
        }
    }

    public static void setTextWithMaxLength(TextView view, String text, int maxLength) {
        setEllipsizedText(view, text, maxLength);
    }

    public static void setTextWithLimit(TextView view, String text, int maxLength) {
        if (view != null) {
            view.setText(limit(text, maxLength, false));
        }
    }

    /** Sets at most maxLength characters of the text (an ellipsis for the rest), fading them in. */
    public static void setTextWithFade(TextView view, CharSequence text, int maxLength) {
        if (view == null) {
            return;
        }
        view.setText(text == null ? null : limit(text.toString(), maxLength, true));
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(FADE_DURATION).start();
    }

    /**
     * A count such as "12 years": the plural text with its number drawn large, bold and coloured, and the
     * rest small. Numbers longer than maxDigits shrink to the width of maxDigits digits.
     */
    public static void setCountText(Context context, TextView view, int pluralsRes, int color, int numberSizePx,
                                    int count, int maxDigits, int unitSizePx) {
        SpannableString text = countSpans(context, pluralsRes, color, numberSizePx, count, maxDigits);
        if (text == null) {
            return;
        }
        String number = String.valueOf(count);
        int start = text.toString().indexOf(number);
        int end = start + number.length();
        if (start > 0) {
            text.setSpan(new AbsoluteSizeSpan(unitSizePx), 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (start >= 0 && end < text.length()) {
            text.setSpan(new AbsoluteSizeSpan(unitSizePx), end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
    }

    /** Like setCountText with the number's size in dp and the number raised by baselineShiftPx. */
    public static void setCountDayText(Context context, TextView view, int pluralsRes, int color, float numberSizeDp,
                                       int count, int maxDigits, int baselineShiftPx) {
        SpannableString text = countSpans(context, pluralsRes, color, (int) dpToPx(context, numberSizeDp), count,
                maxDigits);
        if (text == null) {
            return;
        }
        String number = String.valueOf(count);
        int start = text.toString().indexOf(number);
        if (start < 0) {
            view.setText(text);
            return;
        }
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.baselineShift -= baselineShiftPx;
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.baselineShift -= baselineShiftPx;
            }
        }, start, start + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
    }

    private static SpannableString countSpans(Context context, int pluralsRes, int color, int numberSizePx, int count,
                                              int maxDigits) {
        String number = String.valueOf(count);
        String full = context.getResources().getQuantityString(pluralsRes, count, count);
        SpannableString text = new SpannableString(full);
        int start = full.indexOf(number);
        if (start < 0) {
            return text;
        }
        int end = start + number.length();
        int size = number.length() > maxDigits ? numberSizePx * maxDigits / number.length() : numberSizePx;
        text.setSpan(new AbsoluteSizeSpan(size), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Position of the reminder minutes in the list of offered values, -1 when they are not offered. */
    public static int findIndex(List<Integer> values, int minutes) {
        return values == null ? -1 : values.indexOf(minutes);
    }
}
