package com.miui.calendar.util;

import android.text.util.Linkify;
import android.widget.TextView;

/**
 * Turns web addresses, e-mail addresses and phone numbers in a text view into links.
 */
public class Linkifier {

    public static void linkify(TextView textView) {
        if (textView != null) {
            Linkify.addLinks(textView, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        }
    }
}
