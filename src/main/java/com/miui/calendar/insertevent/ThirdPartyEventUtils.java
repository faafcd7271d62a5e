/*
 * Builds a ThirdPartyEvent from the query parameters of an insert Uri, checking them as it goes.
 * Parsing runs in a fixed order: title, then timing, then link fields, because the all-day flag
 * decides how start and end are set and checked. Any rule it breaks ends the parse with an
 * IllegalArgumentException rather than returning a partial event.
 */
package com.miui.calendar.insertevent;

import android.net.Uri;
import android.text.TextUtils;

import com.android.calendar.common.event.schema.ThirdPartyEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ThirdPartyEventUtils {

    public static final String PARAM_KEY_TITLE = "title";
    public static final String PARAM_KEY_LOCATION = "location";
    public static final String PARAM_KEY_DESCRIPTION = "description";
    public static final String PARAM_KEY_START_TIME_MILLIS = "startTimeMillis";
    public static final String PARAM_KEY_END_TIME_MILLIS = "endTimeMillis";
    public static final String PARAM_KEY_ALL_DAY = "allDay";
    public static final String PARAM_KEY_DATE = "date";
    public static final String PARAM_KEY_URL = "url";
    public static final String PARAM_KEY_URL_TEXT = "urlText";
    public static final String PARAM_KEY_PACKAGE_NAME = "packageName";
    public static final String PARAM_KEY_EX = "ex";

    private static final String TAG = "Cal:D:ThirdPartyEventUtils";

    /**
     * Callers must catch IllegalArgumentException. It is thrown for a null uri, an empty title,
     * unusable timing, or a url given without urlText.
     */
    public static ThirdPartyEvent parseInsertUri(Uri uri) throws IllegalArgumentException {
        if (uri == null) {
            throw new IllegalArgumentException("empty uri");
        }
        // required: title
        // at least: date or time info
        ThirdPartyEvent thirdPartyEvent = new ThirdPartyEvent();
        thirdPartyEvent.setTitle(uri.getQueryParameter(PARAM_KEY_TITLE));
        if (TextUtils.isEmpty(thirdPartyEvent.getTitle())) {
            throw new IllegalArgumentException("empty title");
        }
        thirdPartyEvent.setLocation(uri.getQueryParameter(PARAM_KEY_LOCATION));
        thirdPartyEvent.setDescription(uri.getQueryParameter(PARAM_KEY_DESCRIPTION));
        try {
            String startTime = uri.getQueryParameter(PARAM_KEY_START_TIME_MILLIS);
            // A missing or empty startTimeMillis is skipped here. It is rejected later only if the
            // event turns out not to be all-day.
            if (!TextUtils.isEmpty(startTime)) {
                thirdPartyEvent.getEx().setStart(Long.parseLong(startTime));
            }
        } catch (Exception e) {
            // Only a non-empty value that is not a number, such as "abc", reaches here. That parse
            // failure becomes a missing-start error.
            throw new IllegalArgumentException("NO start time");
        }
        try {
            // Long.parseLong(null) throws NumberFormatException, so an absent endTimeMillis lands
            // in the catch and leaves the end unset.
            thirdPartyEvent.getEx().setEnd(Long.parseLong(uri.getQueryParameter(PARAM_KEY_END_TIME_MILLIS)));
        } catch (Exception e) {
            // ignore, optional parameter
        }
        try {
            // Any integer above zero counts as all-day, so "1" gives true and "0" gives false. An
            // absent or non-numeric value is ignored.
            thirdPartyEvent.setAllDay(Integer.parseInt(uri.getQueryParameter(PARAM_KEY_ALL_DAY)) > 0);
        } catch (Exception e) {
            // ignore, optional parameter
        }
        String date = uri.getQueryParameter(PARAM_KEY_DATE);
        if ((!thirdPartyEvent.isAllDay())) {
            // detail time event
            if (thirdPartyEvent.getEx().getStart() <= 0) {
                throw new IllegalArgumentException("invalid start time");
            }
            // An end before the start is clamped to the start, giving a zero-length event. For
            // example, start 1000 and end 500 become start 1000 and end 1000.
            if (thirdPartyEvent.getEx().getEnd() < thirdPartyEvent.getEx().getStart()) {
                thirdPartyEvent.getEx().setEnd(thirdPartyEvent.getEx().getStart());
            }
        } else {
            // all day event — parse date directly as UTC midnight
            Date d = null;
            try {
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyyMMdd");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The date must match yyyyMMdd and is read in UTC. A null or unparsable date is
                // turned into the format error below.
                d = sdf.parse(date);
            } catch (Exception e) {
                throw new IllegalArgumentException("invalid date format");
            }
            // For all-day events this overwrites any startTimeMillis or endTimeMillis parsed
            // above.
            thirdPartyEvent.getEx().setStart(d.getTime());
            // The end is set 86400000 ms after the start, which is exactly one UTC day.
            thirdPartyEvent.getEx().setEnd(thirdPartyEvent.getEx().getStart() + 86400000L);
        }
        thirdPartyEvent.setUrl(uri.getQueryParameter(PARAM_KEY_URL));
        thirdPartyEvent.setUrlText(uri.getQueryParameter(PARAM_KEY_URL_TEXT));
        thirdPartyEvent.setPackageName(uri.getQueryParameter(PARAM_KEY_PACKAGE_NAME));
        // A url needs link text, but urlText alone is accepted.
        if (!TextUtils.isEmpty(thirdPartyEvent.getUrl()) && TextUtils.isEmpty(thirdPartyEvent.getUrlText())) {
            throw new IllegalArgumentException("need url text");
        }
        thirdPartyEvent.setExtend(uri.getQueryParameter(PARAM_KEY_EX));
        return thirdPartyEvent;
    }
}
