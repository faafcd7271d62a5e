package com.miui.calendar.card.single.custom;

import annotation.Keep;

public abstract class HealthSingleCard extends CustomSingleCard {

    @Keep
    private final class HealthItemExtraSchema extends CustomItemExtraSchema {

        /**
         * The setter stores the caller's array without copying and the getter returns it, so
         * changes show through both.
         */
        private String[] images;

        public HealthItemExtraSchema() {}

        public final String[] getImages() {
            return this.images;
        }

        public final void setImages(String[] images) {
            this.images = images;
        }
    }

}
