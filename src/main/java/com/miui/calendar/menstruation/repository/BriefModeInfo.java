/*
 * Immutable holder that pairs a status mode, limited by the BriefStatusMode annotation, with
 * integer offsets for a title and a subtitle. The values are fixed in the constructor and only
 * read back through getters.
 */
package com.miui.calendar.menstruation.repository;

import com.miui.calendar.menstruation.util.BriefStatusMode;

public class BriefModeInfo {
    @BriefStatusMode
    private int statusMode;
    private int titleNeedOffset;
    private int subtitleNeedOffset;

    public BriefModeInfo(int statusMode, int titleNeedOffset, int subtitleNeedOffset) {
        this.statusMode = statusMode;
        this.titleNeedOffset = titleNeedOffset;
        this.subtitleNeedOffset = subtitleNeedOffset;
    }

    public int getStatusMode() {
        return statusMode;
    }

    public int getTitleNeedOffset() {
        return titleNeedOffset;
    }

    public int getSubtitleNeedOffset() {
        return subtitleNeedOffset;
    }
}
