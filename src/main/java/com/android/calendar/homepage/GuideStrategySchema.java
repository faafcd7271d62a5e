/*
 * Holds four public fields describing a guide strategy record, with no behaviour of its own.
 */
package com.android.calendar.homepage;

import annotation.KeepFields;

@KeepFields
public class GuideStrategySchema {
    public int everydayGuide;
    public int firstGuide;
    public int id;
    public String specialImage;
}
