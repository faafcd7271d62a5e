package com.miui.calendar.card.single.custom;

import annotation.Keep;

public abstract class LotterySingleCard extends CustomSingleCard {

    @Keep
    private class LotteryItemExtraSchema extends CustomItemExtraSchema {
        /**
         * Package-private with no accessors, so only this package can read it.
         */
        String issue_code;
    }

}
