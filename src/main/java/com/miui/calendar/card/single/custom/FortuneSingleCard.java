/*
 * Extends CustomSingleCard with an item extra schema that holds four whole-number fields and four
 * strings, plus plain getters and setters; parsing and binding stay in the base class and its
 * subclasses.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class FortuneSingleCard extends CustomSingleCard {
    public FortuneSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    @Keep
    public final class FortuneItemExtraSchema extends CustomItemExtraSchema {
        /**
         * Gson reads a number or a numeric string into these ints; a key missing from the row
         * leaves 0, and a non-numeric value makes fromJson throw.
         */
        private int all;
        private int cause;
        /**
         * The string fields take any JSON primitive as text and stay null when the key is absent.
         */
        private String cw;
        private int love;
        private int money;
        private String th;
        private String zodiac;
        private String zz;

        public final int getAll() {
            return this.all;
        }

        public final int getCause() {
            return this.cause;
        }

        public final String getCw() {
            return this.cw;
        }

        public final int getLove() {
            return this.love;
        }

        public final int getMoney() {
            return this.money;
        }

        public final String getTh() {
            return this.th;
        }

        public final String getZodiac() {
            return this.zodiac;
        }

        public final String getZz() {
            return this.zz;
        }

        public final void setAll(int all) {
            this.all = all;
        }

        public final void setCause(int cause) {
            this.cause = cause;
        }

        public final void setCw(String cw) {
            this.cw = cw;
        }

        public final void setLove(int love) {
            this.love = love;
        }

        public final void setMoney(int money) {
            this.money = money;
        }

        public final void setTh(String th) {
            this.th = th;
        }

        public final void setZodiac(String zodiac) {
            this.zodiac = zodiac;
        }

        public final void setZz(String zz) {
            this.zz = zz;
        }
    }
}
