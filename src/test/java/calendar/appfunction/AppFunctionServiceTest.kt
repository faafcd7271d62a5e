/*
 * The tests drive MainAppFunctionService the way the platform does. call() builds a request for a
 * function name, runs onExecuteFunction with a receiver that counts down a latch, and pumps the
 * main looper until a result or an error arrives. The tests check the returned documents and the
 * Events rows in the content provider, and they cover the error codes, document-class round trips
 * and DateTimeUtils millisecond conversions. Each test starts from setUp's Personal calendar with
 * read and write calendar permissions granted.
 */
package calendar.appfunction

import android.Manifest
import android.app.PendingIntent
import android.content.ContentUris
import android.provider.CalendarContract
import android.provider.CalendarContract.Events
import android.app.appsearch.GenericDocument
import android.os.CancellationSignal
import android.os.Looper
import android.os.OutcomeReceiver
import com.android.extensions.appfunctions.AppFunctionException
import com.android.extensions.appfunctions.ExecuteAppFunctionRequest
import com.android.extensions.appfunctions.ExecuteAppFunctionResponse
import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionDocument
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams
import com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeField
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.google.android.appfunctions.service.MainAppFunctionService
import com.xiaomi.calendar.CalendarData
import com.xiaomi.calendar.Hosts
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import preferences.EventIdMapper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The calendar app functions, called as the platform calls them: MainAppFunctionService.onExecuteFunction. */
@RunWith(RobolectricTestRunner::class)
class AppFunctionServiceTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Exactly one of the two fields is set, depending on which receiver callback ran.
   */
  private class Outcome(val response: ExecuteAppFunctionResponse?, val error: AppFunctionException?)

  private fun call(function: String, params: GenericDocument, cancel: Boolean = false): Outcome {
    // Each call gets a fresh service instance, so no state carries over between calls.
    val service = Robolectric.setupService(MainAppFunctionService::class.java)
    val done = CountDownLatch(1)
    var response: ExecuteAppFunctionResponse? = null
    var error: AppFunctionException? = null
    val signal = CancellationSignal()
    val request =
      ExecuteAppFunctionRequest.Builder(app.packageName, "com.android.googlefunction#$function")
        .setParameters(params).build()
    // The function is named by prefixing the given name with the googlefunction namespace. The
    // receiver stores the result or the error before counting down, so both are visible once the
    // latch opens.
    service.onExecuteFunction(request, "com.example.agent", signal,
      object : OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> {
        override fun onResult(result: ExecuteAppFunctionResponse) { response = result; done.countDown() }
        override fun onError(e: AppFunctionException) { error = e; done.countDown() }
      })
    val looper = shadowOf(Looper.getMainLooper())
    if (cancel) {
      // The function body waits for the main thread: cancel while it waits.
      while (looper.isIdle && done.count > 0) Thread.sleep(5)
      // The loop above waits until the main looper has queued work (the function has started
      // waiting on it) or the call has already finished. Only then is the signal cancelled;
      // errorCodes expects error 2001 from this path.
      signal.cancel()
    }
    // Short await timeouts alternate with idle(), because this test thread must run the tasks
    // queued on the main looper itself.
    while (!done.await(5, TimeUnit.MILLISECONDS)) looper.idle()
    return Outcome(response, error)
  }

  private fun params(vararg values: Pair<String, Any>): GenericDocument {
    val builder = GenericDocument.Builder<GenericDocument.Builder<*>>("", "", "")
    // Strings and string lists become string properties, a list as a repeated property. Anything
    // else is taken as a document class and nested through document().
    for ((name, value) in values) when (value) {
      is String -> builder.setPropertyString(name, value)
      is List<*> -> builder.setPropertyString(name, *value.map { it as String }.toTypedArray())
      else -> builder.setPropertyDocument(name, document(value))
    }
    return builder.build()
  }

  /** A document class instance as the platform carries it. */
  private fun document(value: Any): GenericDocument =
    com.google.android.appfunctions.ExecuteAppFunctionResponse(AppFunctionDocument.fromDocumentClass(value))
      .toPlatformClass().resultDocument

  /**
   * findEvents and updateEvent build request times in the JVM default zone, while dateTime
   * otherwise uses Asia/Shanghai.
   */
  private val zone = TimeZone.getDefault().id

  /**
   * The DateTime is at whole minutes, with seconds and nanos zero. The month is one-based: (2025,
   * 3, 4, 12, 30) is 4 March 2025 at 12:30, as dateTimeConversions confirms.
   */
  private fun dateTime(y: Int, mo: Int, d: Int, h: Int, mi: Int, zone: String = "Asia/Shanghai") =
    DateTime(timeZone = zone, date = Date(year = y, month = mo, day = d), timeOfDay = TimeOfDay(hours = h, minutes = mi, seconds = 0, nanos = 0))

  /** The value a call returned: its documents, as the platform hands them to the caller. */
  private fun Outcome.events(): Array<GenericDocument> =
    response!!.resultDocument.getPropertyDocumentArray("androidAppfunctionsReturnValue")!!

  /**
   * This gives null when no row has the id, which deleteEvents uses to check that the row is gone.
   */
  private fun eventRow(id: Long, column: String): String? =
    app.contentResolver.query(ContentUris.withAppendedId(Events.CONTENT_URI, id), arrayOf(column), null, null, null)!!
      .use { if (it.moveToFirst()) it.getString(0) else null }

  /**
   * errorCodes later denies WRITE_CALENDAR again to force a permission error.
   */
  private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

  @Before
  fun setUp() {
    Hosts.register(app)
    calendarId = CalendarData.calendar("Personal")
    grant()
  }

  /**
   * This is the Personal calendar's id, set by setUp before each test and used for every event the
   * tests insert.
   */
  private var calendarId = 0L

  @Test
  fun createEvent() {
    // externalId is the caller's own id for the event; the service maps it to a provider row id.
    val create = CreateEventParams(externalId = "ext-1", title = "Lunch", startDate = dateTime(2025, 3, 4, 12, 30),
      endDate = dateTime(2025, 3, 4, 13, 30), location = "Cafe", recurrenceSchedule = "RRULE:FREQ=WEEKLY")
    // single() fails the test unless exactly one event document comes back.
    val event = call("CalendarCreateEvent_createEvent", params("createEventParams" to create)).events().single()
    // The returned document carries the caller's external id, not the provider row id.
    assertEquals("ext-1", event.id)
    assertEquals("Lunch", event.getPropertyString("title"))
    // The rule is the event's recurrence, not its conference link.
    assertEquals(null, event.getPropertyString("conferenceLink"))
    // The returned recurrence keeps the full RRULE: text as sent.
    assertEquals("RRULE:FREQ=WEEKLY", event.getPropertyString("recurrenceFrequency"))
    // The empty default would make toLong throw if no mapping had been saved.
    val id = EventIdMapper.resolveEventId(app, "ext-1", "").toLong()
    // The provider row stores the rule without its RRULE: prefix.
    assertEquals("FREQ=WEEKLY", eventRow(id, Events.RRULE))
    assertEquals(calendarId.toString(), eventRow(id, Events.CALENDAR_ID))
    // Both sides are cut to whole seconds, so the stored DTSTART must match the requested instant
    // to the second.
    assertEquals(DateTimeUtils.toLocalMillis(create.startDate) / 1000, eventRow(id, Events.DTSTART)!!.toLong() / 1000)
    // Made without allDay, it is a timed event that findEvents finds in its range.
    val find = FindEventsParams(query = "Lunch", startDate = dateTime(2025, 3, 4, 0, 0),
      endDate = dateTime(2025, 3, 5, 0, 0), maxCount = 5)
    val found = call("CalendarFindEvent_findEvents", params("findEventsParams" to find)).events()
    assertEquals(listOf("Lunch"), found.map { it.getPropertyString("title") })
  }

  @Test
  fun findEvents() {
    CalendarData.event(calendarId, "Lunch with Ann", CalendarData.at(2025, 3, 4, 12), CalendarData.at(2025, 3, 4, 13), null)
    CalendarData.event(calendarId, "Lunch with Bob", CalendarData.at(2025, 3, 6, 12), CalendarData.at(2025, 3, 6, 13), null)
    CalendarData.event(calendarId, "Gym", CalendarData.at(2025, 3, 4, 18), CalendarData.at(2025, 3, 4, 19), null)
    val find = FindEventsParams(query = "Lunch", startDate = dateTime(2025, 3, 4, 0, 0, zone),
      endDate = dateTime(2025, 3, 5, 0, 0, zone), maxCount = 5)
    val found = call("CalendarFindEvent_findEvents", params("findEventsParams" to find)).events()
    // Bob falls on 6 March, outside the 4–5 March range, and Gym does not match the query, so only
    // Ann comes back.
    assertEquals(listOf("Lunch with Ann"), found.map { it.getPropertyString("title") })
  }

  @Test
  fun getEvents() {
    val once = CalendarData.event(calendarId, "Dentist", CalendarData.at(2025, 3, 4, 9), CalendarData.at(2025, 3, 4, 10), null)
    val weekly = CalendarData.event(calendarId, "Standup", CalendarData.at(2025, 3, 3, 9), CalendarData.at(2025, 3, 3, 10), "FREQ=WEEKLY")
    // The unknown id 999 yields no document and no error, so two results come back in request
    // order.
    val got = call("CalendarGetEvent_getEvents", params("eventIds" to listOf("$once", "$weekly", "999"))).events()
    assertEquals(listOf("$once", "$weekly"), got.map { it.id })
    assertEquals("Dentist", got[0].getPropertyString("title"))
    // A recurring event stores no DTEND: its end is not 1970.
    assertEquals(2025L, got[1].getPropertyDocument("endTime")!!.getPropertyDocument("date")!!.getPropertyLong("year"))
  }

  @Test
  fun updateEvent() {
    val id = CalendarData.event(calendarId, "Dentist", CalendarData.at(2025, 3, 4, 9), CalendarData.at(2025, 3, 4, 10), null)
    // Only fields wrapped in Set…Field are changed. The title is left out here, and the event
    // keeps its stored title.
    val update = UpdateEventParams(eventId = "$id", description = SetStringNullableField(value = "Bring the card"),
      startDate = SetDateTimeField(value = dateTime(2025, 3, 5, 9, 0, zone)),
      endDate = SetDateTimeField(value = dateTime(2025, 3, 5, 10, 0, zone)))
    val event = call("CalendarUpdateEvent_updateEvent", params("updateEventParams" to update)).events().single()
    assertEquals("Dentist", event.getPropertyString("title"))
    assertEquals("Bring the card", event.getPropertyString("description"))
    assertEquals("Bring the card", eventRow(id, Events.DESCRIPTION))
    // The new start is compared at whole seconds against 5 March 09:00 local.
    assertEquals(CalendarData.at(2025, 3, 5, 9).timeInMillis / 1000, eventRow(id, Events.DTSTART)!!.toLong() / 1000)
    // Only a new title: the dates stay the stored ones.
    val renamed = call("CalendarUpdateEvent_updateEvent", params("updateEventParams" to
      UpdateEventParams(eventId = "$id", title = SetStringField(value = "Dentist (moved)")))).events().single()
    assertEquals("Dentist (moved)", eventRow(id, Events.TITLE))
    // End hour 10 and start day 5 show that the earlier move to 5 March 9–10 survives an update
    // that sets only the title.
    assertEquals(10L, renamed.getPropertyDocument("endTime")!!.getPropertyDocument("timeOfDay")!!.getPropertyLong("hours"))
    assertEquals(5L, renamed.getPropertyDocument("startTime")!!.getPropertyDocument("date")!!.getPropertyLong("day"))
  }

  @Test
  fun deleteEvents() {
    val id = CalendarData.event(calendarId, "Dentist", CalendarData.at(2025, 3, 4, 9), CalendarData.at(2025, 3, 4, 10), null)
    EventIdMapper.saveEventId(app, "ext-9", "$id")
    // ext-9 resolves through EventIdMapper to the stored row. 999 matches nothing and is left out
    // of the returned list of deleted ids.
    val outcome = call("CalendarDeleteEvent_deleteEvents", params("eventIds" to listOf("ext-9", "999")))
    assertEquals(listOf("ext-9"), outcome.response!!.resultDocument.getPropertyStringArray("androidAppfunctionsReturnValue")!!.toList())
    assertEquals(null, eventRow(id, Events.TITLE))
    // Deleting also removes the external-id mapping, so resolving falls back to the given default.
    assertEquals("none", EventIdMapper.resolveEventId(app, "ext-9", "none"))
  }

  @Test
  fun showEvent() {
    val id = CalendarData.event(calendarId, "Dentist", CalendarData.at(2025, 3, 4, 9), CalendarData.at(2025, 3, 4, 10), null)
    // The PendingIntent is carried in the response extras under the return value's property key,
    // not in the result document.
    val extras = call("CalendarShowEvent_showEvent", params("eventId" to "$id")).response!!.extras
    val intent = shadowOf(extras.getParcelable("property/androidAppfunctionsReturnValue", PendingIntent::class.java)).savedIntent
    assertEquals(ContentUris.withAppendedId(Events.CONTENT_URI, id), intent.data)
    // The saved intent opens the event row at its stored start time.
    assertEquals(CalendarData.at(2025, 3, 4, 9).timeInMillis, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
  }

  @Test
  fun errorCodes() {
    // An unknown function name gives 1001 too.
    assertEquals(1001, call("CalendarNoSuch_function", params()).error!!.errorCode)
    // A required parameter that is missing is a bad argument.
    assertEquals(1001, call("CalendarGetEvent_getEvents", params()).error!!.errorCode)
    // Cancelling while the function waits on the main thread is expected to give 2001.
    assertEquals(2001, call("CalendarShowEvent_showEvent", params("eventId" to "1"), cancel = true).error!!.errorCode)
    // Denying WRITE_CALENDAR after setUp's grant is expected to make the delete fail with 3500.
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALENDAR)
    assertEquals(3500, call("CalendarDeleteEvent_deleteEvents", params("eventIds" to listOf("1"))).error!!.errorCode)
  }

  @Test
  fun documentBecomesParams() {
    // The document class round-trips through AppFunctionDocument without any service call. Set
    // fields come back equal, and the unset endDate comes back null.
    val sent = FindEventsParams(id = "7", query = "lunch", startDate = dateTime(2025, 3, 4, 12, 30), maxCount = 5)
    val doc = AppFunctionDocument.fromDocumentClass(sent)
    val read = doc.toDocumentClass(FindEventsParams::class.java)
    assertEquals("7", read.id)
    assertEquals("lunch", read.query)
    assertEquals(sent.startDate, read.startDate)
    assertEquals(null, read.endDate)
    assertEquals(5, read.maxCount)
    // The library's own metadata documents keep id and namespace apart.
    val meta = AppFunctionParameterMetadata("eventId", "ns", "eventId", "", AppFunctionDataTypeMetadata("t", "ns", 8, false, false))
    assertEquals(meta, AppFunctionDocument.fromDocumentClass(meta).toDocumentClass(AppFunctionParameterMetadata::class.java))
  }

  @Test
  fun dateTimeToMillisAndBack() {
    // The JVM default zone is shared with other tests, so it is restored in finally even when an
    // assertion fails.
    val saved = TimeZone.getDefault()
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    try {
      dateTimeConversions()
    } finally {
      TimeZone.setDefault(saved)
    }
  }

  private fun dateTimeConversions() {
    val millis = DateTimeUtils.toLocalMillis(dateTime(2025, 3, 4, 12, 30))
    // 12:30 on 4 March 2025 in Asia/Shanghai (UTC+8) is 04:30 UTC, which is 1741062600000 ms since
    // the epoch.
    assertEquals(1741062600000L, millis)
    // The division drops toCalendarMillis' sub-second part, so only whole seconds must agree.
    assertEquals(millis, DateTimeUtils.toCalendarMillis(dateTime(2025, 3, 4, 12, 30)) / 1000 * 1000)
    assertEquals(dateTime(2025, 3, 4, 12, 30), DateTimeUtils.toDateTime(millis, "Asia/Shanghai", 0))
    // toDateTime renders the same instant in the zone it is given: 12:30 in Asia/Shanghai and
    // 04:30 in UTC.
    assertEquals(dateTime(2025, 3, 4, 4, 30, "UTC"), DateTimeUtils.toDateTime(millis, "UTC", 0))
    // toUtcMillis reads the wall clock 12:30 as UTC. 1741091400000 is 28,800,000 ms (8 hours)
    // after the zoned instant.
    assertEquals(1741091400000L, DateTimeUtils.toUtcMillis(dateTime(2025, 3, 4, 12, 30)))
  }
}
