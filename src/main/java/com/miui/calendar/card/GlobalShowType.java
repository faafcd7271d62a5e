package com.miui.calendar.card;

/**
 * CustomCardType adds 26 to each value here to get custom card ids. Changing a value changes that
 * id, and values must stay unique.
 */
public class GlobalShowType {
    public static final int HOROSCOPE = 1;
    public static final int NEWS = 2;
    public static final int DEAL = 3;
    public static final int CRICKET_NEWS = 4;
    public static final int HEALTH = 6;// global health
    public static final int HISTORY = 7;//global Today in History
    public static final int CRICKET_MATCH = 8;// global cricket match
    public static final int TUNG_SHING = 9;//global Panchang Card
    public static final int FOOTBALL_MATCH = 10;// global football match
    public static final int MOVIE_CARD = 11; // global movie card
    public static final int OPERATION_STYLE_A = 12;// operation style_A
    public static final int OPERATION_STYLE_B = 13;// operation style_B
    public static final int OPERATION_STYLE_C = 14;// operation style_C
    public static final int GREETING_CARD = 15;// global greeting card
    public static final int TYPE_SINGLE_LARGE_IMAGE = 16;// global large image
    public static final int TYPE_SINGLE_SMALL_IMAGE = 17;// global small image
    public static final int JOKES_CARD = 18;
}
