/*
 * Derives custom card type ids by adding a fixed offset of 26 to each global show type, so
 * HOROSCOPE 1 becomes 27 and JOKES_CARD 18 becomes 44. A static set filled when the class is
 * initialized lists the twelve ids that take part in custom cards, and getCardNameByType turns an
 * id into a card name string. Callers must pass the offset ids, not raw show types: a raw NEWS
 * value of 2 is neither in the set nor matched by the switch.
 */
package com.miui.calendar.card;

import java.util.HashSet;
import java.util.Set;

public class CustomCardType {
    /**
     * The derived single-card ids run from 27 to 44, all below this count of 45.
     */
    public static final int SINGLE_CARD_TYPE_COUNT = 45;
    public static final int CUSTOM_CARDS_OFFSET = 26;

    /**
     * Each value below is a compile-time constant, because GlobalShowType fields are static final
     * ints set from literals; that is what lets getCardNameByType use them as switch labels.
     * Distinct show types give distinct ids, which the switch needs, since duplicate case labels
     * would not compile.
     */
    public static final int GLOBAL_TYPE_SINGLE_HOROSCOPE = GlobalShowType.HOROSCOPE + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_NEWS = GlobalShowType.NEWS + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_DEAL = GlobalShowType.DEAL + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_CRICKET_NEWS = GlobalShowType.CRICKET_NEWS + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_TUNG_SHING = GlobalShowType.TUNG_SHING + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_HISTORY = GlobalShowType.HISTORY + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_HEALTH = GlobalShowType.HEALTH + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_CRICKET_MATCH = GlobalShowType.CRICKET_MATCH + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_FOOTBALL_MATCH = GlobalShowType.FOOTBALL_MATCH + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_MOVIE_CARD = GlobalShowType.MOVIE_CARD + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_OPERATION_STYLE_A = GlobalShowType.OPERATION_STYLE_A + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_OPERATION_STYLE_B = GlobalShowType.OPERATION_STYLE_B + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_OPERATION_STYLE_C = GlobalShowType.OPERATION_STYLE_C + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_GREETING_CARD = GlobalShowType.GREETING_CARD + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_LARGE_IMAGE = GlobalShowType.TYPE_SINGLE_LARGE_IMAGE + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_SMALL_IMAGE = GlobalShowType.TYPE_SINGLE_SMALL_IMAGE + CUSTOM_CARDS_OFFSET;
    public static final int GLOBAL_TYPE_SINGLE_JOKES_CARD = GlobalShowType.JOKES_CARD + CUSTOM_CARDS_OFFSET;

    /**
     * 48 lies outside the 27 to 44 range of derived ids, so it never collides with a single card;
     * getCardNameByType maps it to unknown_card.
     */
    public static final int TYPE_MULTI_CUSTOM = 48;//support multi cards

    /**
     * Holds offset ids, so contains(28) is true for news while contains(2) is false.
     */
    public static Set<Integer> supportCustomCardType = new HashSet<>();

    static {
        // only support the following cards ,otherwise will not use this feature
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_NEWS);
        // The set receives twelve ids; the three operation styles and the large and small image
        // cards (38 to 40, 42 and 43) are left out, though getCardNameByType still names them.
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_HOROSCOPE);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_DEAL);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_CRICKET_NEWS);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_TUNG_SHING);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_HISTORY);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_HEALTH);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_CRICKET_MATCH);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_FOOTBALL_MATCH);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_MOVIE_CARD);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_GREETING_CARD);
        supportCustomCardType.add(GLOBAL_TYPE_SINGLE_JOKES_CARD);
    }

    /**
     * Maps each of the seventeen derived ids to a fixed name; for example 35, built from
     * TUNG_SHING 9, gives global_panchang_card.
     */
    public static String getCardNameByType(int type) {
        switch (type) {
            case GLOBAL_TYPE_SINGLE_HOROSCOPE:
                return "global_horoscope_card";
            case GLOBAL_TYPE_SINGLE_NEWS:
                return "global_news_card";
            case GLOBAL_TYPE_SINGLE_DEAL:
                return "global_deal_card";
            case GLOBAL_TYPE_SINGLE_CRICKET_NEWS:
                return "global_cricket_news_card";
            case GLOBAL_TYPE_SINGLE_HEALTH:
                return "global_health_card";
            case GLOBAL_TYPE_SINGLE_HISTORY:
                return "global_today_in_history_card";
            case GLOBAL_TYPE_SINGLE_CRICKET_MATCH:
                return "global_cricket_match_card";
            case GLOBAL_TYPE_SINGLE_TUNG_SHING:
                return "global_panchang_card";
            case GLOBAL_TYPE_SINGLE_FOOTBALL_MATCH:
                return "global_football_match_card";
            case GLOBAL_TYPE_SINGLE_MOVIE_CARD:
                return "global_movie_card";
            case GLOBAL_TYPE_SINGLE_OPERATION_STYLE_A:
                return "global_operation_style_a_card";
            case GLOBAL_TYPE_SINGLE_OPERATION_STYLE_B:
                return "global_operation_style_b_card";
            case GLOBAL_TYPE_SINGLE_OPERATION_STYLE_C:
                return "global_operation_style_c_card";
            case GLOBAL_TYPE_SINGLE_GREETING_CARD:
                return "global_greeting_card";
            case GLOBAL_TYPE_SINGLE_LARGE_IMAGE:
                return "global_large_image_card";
            case GLOBAL_TYPE_SINGLE_SMALL_IMAGE:
                return "global_small_image_card";
            case GLOBAL_TYPE_SINGLE_JOKES_CARD:
                return "global_jokes_card";
            // Any other value, including raw show types, 48 and negative numbers, falls through to
            // unknown_card rather than throwing.
            default:
                return "unknown_card";
        }
    }
}
