package birthday

import android.content.Context
import com.android.calendar.common.event.loader.BirthdayEventLoader
import com.android.calendar.common.event.schema.BirthdayEvent

/** Birthdays of a day's list. */
object BirthdayRepository {
    /** Fills each birthday's own fields (name, contact, date type) from its stored event. */
    fun loadBirthdays(context: Context?, events: MutableList<BirthdayEvent>) {
        context ?: return
        for (event in events) {
            val stored = BirthdayEventLoader.load(context, event.id) ?: continue
            event.name = stored.name
            event.contactId = stored.contactId
            event.dateType = stored.dateType
        }
    }
}
