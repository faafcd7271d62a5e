package theme;

import com.xiaomi.calendar.R;

/** Backgrounds of a popup card's anchor button: opened from a day's list or on its own, in dark and light mode. */
public final class DrawableIds {
    public static final int cardFromListBackgroundFirst = R.drawable.card_anchor_from_list_dark;
    public static final int cardFromListBackgroundSecond = R.drawable.card_anchor_from_list_light;
    public static final int backgroundFirst = R.drawable.card_anchor_dark;
    public static final int backgroundSecond = R.drawable.card_anchor_light;

    private DrawableIds() {
    }
}
