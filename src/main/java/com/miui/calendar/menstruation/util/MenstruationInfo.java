/*
 * Holds the text, link and flags of one menstruation entry, with equality over all five fields.
 * Apart from comparison with itself, equals returns false whenever this object's title, subtitle
 * or uri is null. hashCode leaves isHealthAppData out, which still keeps equal objects hashing
 * alike.
 */
package com.miui.calendar.menstruation.util;

import android.text.TextUtils;

public class MenstruationInfo {
    public String mTitle;
    public String mSubTitle;
    public String mUri;
    public boolean mPredictStatus;
    public boolean isHealthAppData;

    @Override
    public int hashCode() {
        // Concatenation turns null fields into text, so hashing never throws.
        return (mPredictStatus + mTitle + mSubTitle + mUri).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenstruationInfo) || mTitle == null || mSubTitle == null || mUri == null) {
            return false;
        }
        try {
            MenstruationInfo menstruationInfo = (MenstruationInfo) o;
            return mPredictStatus == menstruationInfo.mPredictStatus
                    && isHealthAppData == menstruationInfo.isHealthAppData
                    && TextUtils.equals(mTitle, menstruationInfo.mTitle)
                    && TextUtils.equals(mSubTitle, menstruationInfo.mSubTitle)
                    && TextUtils.equals(mUri, menstruationInfo.mUri);

        } catch (ClassCastException e) {
            return false;
        }
    }
}
