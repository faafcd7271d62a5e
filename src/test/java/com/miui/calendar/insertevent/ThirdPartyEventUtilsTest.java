/*
 * Parses insert links that other apps open the calendar with, and checks an all-day date, a link
 * with its text, and two links that are refused.
 */
package com.miui.calendar.insertevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.android.calendar.common.event.schema.ThirdPartyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The insert link another app opens the calendar with: an all-day date, a link with its text, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyEventUtilsTest {
    @Test
    public void allDayDateAndLinkAreReadAndALinkWithoutTextIsRefused() {
        ThirdPartyEvent e = ThirdPartyEventUtils.parseInsertUri(Uri.parse(
                "calendar://insert?title=Concert&allDay=1&date=20300301&url=https://t.example/1&urlText=Tickets&ex=x"));
        // 1898553600000 ms is 00:00 UTC on 1 March 2030, read from date=20300301; an all-day event
        // ends one day, 86,400,000 ms, later.
        assertEquals(1898553600000L, e.getEx().getStart());
        assertEquals(1898553600000L + 86400000L, e.getEx().getEnd());
        assertEquals("Tickets", e.getUrlText());
        // A url without urlText is refused with IllegalArgumentException, and so is a link that
        // carries only a title.
        assertThrows(IllegalArgumentException.class, () -> ThirdPartyEventUtils.parseInsertUri(
                Uri.parse("calendar://insert?title=Concert&startTimeMillis=5&url=https://t.example/1")));
        assertThrows(IllegalArgumentException.class, () -> ThirdPartyEventUtils.parseInsertUri(
                Uri.parse("calendar://insert?title=Concert")));
    }
}
