package com.miui.calendar.card.single.custom;

import annotation.Keep;

public abstract class FilmSingleCard extends CustomSingleCard {
    /**
     * Inner class, so each instance needs an enclosing FilmSingleCard. Score is kept as text.
     */
    @Keep
    public final class FilmItemExtraSchema extends CustomItemExtraSchema {
        private String score;

        public final String getScore() {
            return this.score;
        }

        public final void setScore(String score) {
            this.score = score;
        }
    }
}
