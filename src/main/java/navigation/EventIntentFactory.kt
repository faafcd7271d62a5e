package navigation

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract

/** Builds the intent that opens one event (one occurrence: begin to end) in the app's event details screen. */
object EventIntentFactory {
    fun buildViewIntent(context: Context, eventId: Long, begin: Long, end: Long, allDay: Boolean): Intent =
        Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId))
            .setPackage(context.packageName)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
            .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, allDay)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
