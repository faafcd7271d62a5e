/*
 * Adds to CustomSingleCard an item extra schema that carries one more string, score, beside the
 * inherited titleBanner and actions.
 */
package com.miui.calendar.card.single.custom;

import android.content.Context;
import android.widget.BaseAdapter;

import androidx.annotation.Keep;

import com.miui.calendar.card.Card;

import java.util.Calendar;

public abstract class FilmSingleCard extends CustomSingleCard {
    public FilmSingleCard(Context context, int type, Card.ContainerType containerType, Calendar desiredDay, BaseAdapter adapter) {
        super(context, type, containerType, desiredDay, adapter);
    }

    @Keep
    public final class FilmItemExtraSchema extends CustomItemExtraSchema {
        /**
         * Gson fills this by name from an item row's "score" key when it parses with this class,
         * and it stays null if the row has no such key.
         */
        private String score;

        public final String getScore() {
            return this.score;
        }

        public final void setScore(String score) {
            this.score = score;
        }
    }
}
