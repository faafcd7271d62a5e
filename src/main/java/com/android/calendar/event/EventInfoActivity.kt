package com.android.calendar.event

import android.content.ContentUris
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import android.view.Menu
import android.view.MenuItem
import com.android.calendar.event.v2.AgendaEventInfoFragment
import com.miui.calendar.event.SmsEventDetailActivity
import com.android.calendar.event.v2.AnniversaryEventInfoFragment
import com.android.calendar.event.v2.BaseEventInfoFragment
import com.android.calendar.event.v2.CountdownEventInfoFragment
import com.android.calendar.event.v2.sms.TrainEventInfoFragment
import com.xiaomi.calendar.R
import miuix.appcompat.app.AppCompatActivity
import java.util.Calendar

/**
 * The event details screen on a phone: it reads which event and which occurrence from the intent (an
 * [EventInfo] under "extra_key_event_info", or an events/<id> uri with begin and end times) and shows the
 * fragment for the event's type.
 */
open class EventInfoActivity : AppCompatActivity() {

    /** Which occurrence of which event a details screen or card shows. */
    class EventInfo(
        val eventId: Long,
        val eventType: Int,
        val startMillis: Long,
        val endMillis: Long,
        val desiredDay: Calendar? = null,
        val attendeeResponse: Int = 0
    ) : Parcelable {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(eventId)
            dest.writeInt(eventType)
            dest.writeLong(startMillis)
            dest.writeLong(endMillis)
            dest.writeSerializable(desiredDay)
            dest.writeInt(attendeeResponse)
        }

        override fun toString(): String = "EventInfo(id=$eventId, type=$eventType, start=$startMillis, end=$endMillis)"

        companion object CREATOR : Parcelable.Creator<EventInfo> {
            override fun createFromParcel(source: Parcel): EventInfo = EventInfo(
                source.readLong(), source.readInt(), source.readLong(), source.readLong(),
                source.readSerializable() as Calendar?, source.readInt()
            )

            override fun newArray(size: Int): Array<EventInfo?> = arrayOfNulls(size)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val info = readEventInfo(intent, defaultEventType())
            if (info == null) {
                finish()
                return
            }
            if (SmsEventDetailActivity.isSmsEventType(info.eventType) && info.eventType != 12) {
                // an event made from a message (a bill, a trip) has its own detail screen; a train on a phone is shown
                // here (TrainEventInfoFragment takes this activity as its host)
                startActivity(SmsEventDetailActivity.createIntent(this, info.eventId, info.eventType))
                finish()
                return
            }
            if (info.eventType == 7) {
                // a birthday has the older details screen, as the app's own jumps open it (JumpUtils)
                startActivity(Intent(intent).setClass(this, EventInfoActivityOld::class.java))
                finish()
                return
            }
            show(info)
        }
    }

    /** The type of the events this screen shows when the intent does not say: the one kept in the event's row. */
    protected open fun defaultEventType(): Int {
        val id = readEventInfo(intent)?.eventId ?: return 0
        contentResolver.query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, id),
            arrayOf(CalendarContract.Events.HAS_EXTENDED_PROPERTIES), null, null, null)?.use {
            if (it.moveToFirst()) return it.getInt(0)
        }
        return 0
    }

    /** Shows the event again under another id (after a save made an exception or moved the event). */
    fun openEvent(eventParams: EventInfo?, newEventId: Long) {
        val old = eventParams ?: return
        show(EventInfo(newEventId, old.eventType, old.startMillis, old.endMillis, old.desiredDay, old.attendeeResponse))
    }

    private fun show(info: EventInfo) {
        // The fragment for the event's type: 8 anniversary, 9 countdown, 12 train, the others a normal event.
        val fragment: Fragment = when (info.eventType) {
            8 -> AnniversaryEventInfoFragment()
            9 -> CountdownEventInfoFragment()
            12 -> TrainEventInfoFragment()
            else -> AgendaEventInfoFragment()
        }
        fragment.arguments = Bundle().apply { putParcelable(EXTRA_KEY_EVENT_INFO, info) }
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, TAG_INFO).commitNow()
        invalidateOptionsMenu()
    }

    /** The anniversary and countdown screens leave Edit and Delete to their host (a normal event has its own). */
    private fun hostedActions(): BaseEventInfoFragment<*>? =
        (supportFragmentManager.findFragmentByTag(TAG_INFO) as? BaseEventInfoFragment<*>)
            ?.takeIf { it !is AgendaEventInfoFragment && it.isEditable() }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (hostedActions() != null) {
            menu.add(Menu.NONE, R.id.edit, Menu.NONE, R.string.event_edit)
            menu.add(Menu.NONE, R.id.delete, Menu.NONE, R.string.event_delete)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val fragment = hostedActions() ?: return super.onOptionsItemSelected(item)
        when (item.itemId) {
            R.id.edit -> fragment.onEditEvent()
            R.id.delete -> fragment.showDeleteDialog { finish() }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    companion object {
        const val EXTRA_KEY_EVENT_INFO = "extra_key_event_info"
        const val EXTRA_DESIRED_DAY = "desired_day"
        const val EXTRA_EVENT_TYPE = "event_type"
        private const val TAG_INFO = "event_info"

        /** The occurrence an intent names, or null when it names none. */
        @JvmStatic
        @JvmOverloads
        fun readEventInfo(intent: Intent, defaultType: Int = 0): EventInfo? {
            val info: EventInfo? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra(EXTRA_KEY_EVENT_INFO, EventInfo::class.java)
            } else {
                @Suppress("DEPRECATION") intent.getParcelableExtra(EXTRA_KEY_EVENT_INFO)
            }
            if (info != null) {
                return info
            }
            val data = intent.data
            val id = when {
                data != null && data.pathSegments.size >= 2 && data.pathSegments[0] == "events" ->
                    ContentUris.parseId(data)
                else -> intent.getLongExtra("event_id", -1L)
            }
            if (id < 0) {
                return null
            }
            @Suppress("DEPRECATION") val desired = intent.getSerializableExtra(EXTRA_DESIRED_DAY) as? Calendar
            return EventInfo(
                id, intent.getIntExtra(EXTRA_EVENT_TYPE, defaultType),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0L),
                intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0L), desired,
                intent.getIntExtra(CalendarContract.Attendees.ATTENDEE_STATUS, 0)
            )
        }
    }
}
