/*
 * Runs one provider query off the main thread and reports the outcome on the main thread through
 * AsyncTask. The row filter matches the extended property's name, and its value as the exact
 * decimal text of smsMillis. The event id of the first matching row is the result.
 */
package com.android.calendar.event

import android.os.AsyncTask
import android.provider.CalendarContract
import com.android.calendar.application.CalendarApplication
import com.android.calendar.common.event.loader.SmsEventLoader
import com.miui.calendar.util.Logger

/**
 * Finds the event made from the message received at smsMillis: the event whose extended property "sms_millis"
 * holds that time. Tells the listener the id, or that there is none.
 */
class SmsEventIdQueryTask(
    private val smsMillis: Long,
    private val listener: EventIdQueryListener
) : AsyncTask<Void, Void, Long>() {

    interface EventIdQueryListener {
        fun onSuccess(eventId: Long)

        fun onFailed()
    }

    @Deprecated("AsyncTask")
    override fun doInBackground(vararg params: Void?): Long {
        try {
            // use closes the cursor even when the id is returned from inside the block.
            CalendarApplication.getInstance().contentResolver.query(
                CalendarContract.ExtendedProperties.CONTENT_URI,
                arrayOf(CalendarContract.ExtendedProperties.EVENT_ID),
                CalendarContract.ExtendedProperties.NAME + "=? AND " + CalendarContract.ExtendedProperties.VALUE + "=?",
                arrayOf(SmsEventLoader.KEY_MILLIS, smsMillis.toString()), null
            )?.use { c ->
                if (c.moveToFirst()) {
                    return c.getLong(0)
                }
            }
        } catch (e: RuntimeException) {
            Logger.e(TAG, "query event of sms $smsMillis", e)
        }
        // -1 covers no match, a null cursor and a failed query alike.
        return -1L
    }

    @Deprecated("AsyncTask")
    override fun onPostExecute(result: Long) {
        // Any result of 0 or less goes to onFailed, so an event id of 0 would be reported as not
        // found.
        if (result > 0) {
            listener.onSuccess(result)
        } else {
            listener.onFailed()
        }
    }

    companion object {
        private const val TAG = "Cal:D:SmsEventIdQueryTask"
    }
}
