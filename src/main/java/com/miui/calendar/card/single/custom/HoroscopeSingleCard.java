/*
 * Adds an item extra schema with four index values and a referId, all strings, with plain getters
 * and setters; how they are shown is left to subclasses.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class HoroscopeSingleCard extends CustomSingleCard {
    public HoroscopeSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    @Keep
    public final class HoroscopeItemExtraSchema extends CustomItemExtraSchema {
        /**
         * These field names start with a capital, so with default Gson naming the row's keys must
         * use the same spelling, such as "ComprehensiveIndex"; the getters' names don't affect
         * parsing.
         */
        private String ComprehensiveIndex;
        private String FinancialIndex;
        private String LoveIndex;
        private String WorkingIndex;
        private String referId;

        /**
         * The indices are strings, so a numeric JSON value such as 4 arrives as "4", and a missing
         * key gives null.
         */
        public final String getComprehensiveIndex() {
            return this.ComprehensiveIndex;
        }

        public final String getFinancialIndex() {
            return this.FinancialIndex;
        }

        public final String getLoveIndex() {
            return this.LoveIndex;
        }

        public final String getReferId() {
            return this.referId;
        }

        public final String getWorkingIndex() {
            return this.WorkingIndex;
        }

        public final void setComprehensiveIndex(String comprehensiveIndex) {
            this.ComprehensiveIndex = comprehensiveIndex;
        }

        public final void setFinancialIndex(String financialIndex) {
            this.FinancialIndex = financialIndex;
        }

        public final void setLoveIndex(String loveIndex) {
            this.LoveIndex = loveIndex;
        }

        public final void setReferId(String referId) {
            this.referId = referId;
        }

        public final void setWorkingIndex(String workingIndex) {
            this.WorkingIndex = workingIndex;
        }
    }
}
