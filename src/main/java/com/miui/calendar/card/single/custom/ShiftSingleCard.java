package com.miui.calendar.card.single.custom;

import annotation.Keep;

public abstract class ShiftSingleCard extends CustomSingleCard {
    @Keep
    private final class ShiftCardExtraSchema extends CustomCardExtraSchema {
        /**
         * Defaults to 0 until set, so callers cannot tell a version of 0 from one never set.
         */
        private long configVersion;

        public ShiftCardExtraSchema() {}

        public final long getConfigVersion() {
            return this.configVersion;
        }

        public final void setConfigVersion(long configVersion) {
            this.configVersion = configVersion;
        }
    }

}
