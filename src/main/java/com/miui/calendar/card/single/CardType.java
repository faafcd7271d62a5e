/*
 * Maps a card type code to the name used in statistics events. It covers every code that
 * LocalMultiCard can create, plus 1 and 6. Any other code is passed on to CustomCardType.
 */
package com.miui.calendar.card.single;

import com.miui.calendar.card.CustomCardType;

/**
 * Names of the card types for the statistics; the server cards (27..44) are named by
 * CustomCardType.
 */
public class CardType {
    public static String getCardNameByType(int type) {
        switch (type) {
            case 1:
                return "summary_card";
            case 6:
                return "manager_card";
            case 7:
                return "guide_card";
            case 8:
                return "holiday_card";
            case 9:
                return "holiday_description_card";
            case 10:
                return "holiday_service_card";
            case 11:
                return "holiday_meta_card";
            case 17:
                return "trip_card";
            case 18:
                return "life_card";
            case 19:
                return "holiday_share_card";
            case 20:
                return "todo_card";
            case 22:
                return "long_holiday_card";
            case 23:
                return "weather_card";
            case 24:
                return "privacy_policy_card";
            case 25:
                return "notes_card";
            // Codes not listed here go to CustomCardType; for example, 26, the period tracker
            // card's type, gets its name there.
            default:
                return CustomCardType.getCardNameByType(type);
        }
    }
}
