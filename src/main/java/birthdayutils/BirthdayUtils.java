package birthdayutils;

import android.content.Context;

import com.android.calendar.birthday.BirthdayHelper;
import com.android.calendar.common.event.schema.BirthdayEvent;
import com.miui.calendar.util.TimeUtils;

import java.util.Calendar;

/** The lines under a birthday's name on its card. */
public final class BirthdayUtils {
    private BirthdayUtils() {
    }

    /** "In 3 days", "Today", ... for the occurrence at startMillis. */
    public static String formatDate(Context context, long startMillis, BirthdayEvent event) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(startMillis);
        return TimeUtils.getDateDesc(context, TimeUtils.getJulianDay(day));
    }

    /** The date line followed by the birthday's own note, as the wide landscape card shows it. */
    public static String formatSubtitle(Context context, long startMillis, BirthdayEvent event) {
        return BirthdayHelper.getDescriptionWithDateDesc(context, startMillis, event);
    }
}
