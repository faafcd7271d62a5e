package com.miui.calendar.card.single.custom;

import annotation.Keep;

public abstract class HistorySingleCard extends CustomSingleCard {
    @Keep
    public final class HistoryItemExtraSchema extends CustomItemExtraSchema {
        /**
         * The date is kept as a raw string; nothing here parses or checks its format.
         */
        private String date;

        public final String getDate() {
            return this.date;
        }

        public final void setDate(String date) {
            this.date = date;
        }
    }
}
