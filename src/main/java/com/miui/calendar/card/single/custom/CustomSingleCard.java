package com.miui.calendar.card.single.custom;

import annotation.Keep;
import base.BaseCard;

import com.android.calendar.common.ModuleSchema;

public abstract class CustomSingleCard extends BaseCard {

    /**
     * Static, so it needs no card instance, unlike the inner-class subclasses in sibling files.
     */
    @Keep
    public static class CustomItemExtraSchema {
        ModuleSchema titleBanner;

        public ModuleSchema[] actions;
    }

    @Keep
    public static class CustomCardExtraSchema {
        int changeData;
        /**
         * 每页显示的item的数量
         */
        int itemNumPerPage;
        String suffix;
        /**
         * title
         */
        String customTitle;
    }
}
