package calendar.appfunction

import android.Manifest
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
import com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams
import com.google.android.appfunctions.schema.common.v1.types.Date
import com.google.android.appfunctions.schema.common.v1.types.DateTime
import com.google.android.appfunctions.schema.common.v1.types.SetStringField
import com.google.android.appfunctions.schema.common.v1.types.TimeOfDay
import com.google.android.appfunctions.service.MainAppFunctionService
import java.util.TimeZone
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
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

  private class Outcome(val response: ExecuteAppFunctionResponse?, val error: AppFunctionException?)

  private fun call(function: String, params: GenericDocument, cancel: Boolean = false): Outcome {
    val service = Robolectric.setupService(MainAppFunctionService::class.java)
    val done = CountDownLatch(1)
    var response: ExecuteAppFunctionResponse? = null
    var error: AppFunctionException? = null
    val signal = CancellationSignal()
    val request =
      ExecuteAppFunctionRequest.Builder(app.packageName, "com.android.googlefunction#$function")
        .setParameters(params).build()
    service.onExecuteFunction(request, "com.example.agent", signal,
      object : OutcomeReceiver<ExecuteAppFunctionResponse, AppFunctionException> {
        override fun onResult(result: ExecuteAppFunctionResponse) { response = result; done.countDown() }
        override fun onError(e: AppFunctionException) { error = e; done.countDown() }
      })
    val looper = shadowOf(Looper.getMainLooper())
    if (cancel) {
      // The function body waits for the main thread: cancel while it waits.
      while (looper.isIdle && done.count > 0) Thread.sleep(5)
      signal.cancel()
    }
    while (!done.await(5, TimeUnit.MILLISECONDS)) looper.idle()
    return Outcome(response, error)
  }

  private fun params(vararg values: Pair<String, Any>): GenericDocument {
    val builder = GenericDocument.Builder<GenericDocument.Builder<*>>("", "", "")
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

  private fun dateTime(y: Int, mo: Int, d: Int, h: Int, mi: Int, zone: String = "Asia/Shanghai") =
    DateTime(timeZone = zone, date = Date(year = y, month = mo, day = d), timeOfDay = TimeOfDay(hours = h, minutes = mi, seconds = 0, nanos = 0))

  private fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

  @Test
  fun errorCodes() {
    assertEquals(1001, call("CalendarNoSuch_function", params()).error!!.errorCode)
    assertEquals(3500, call("CalendarDeleteEvent_deleteEvents", params("eventIds" to listOf("1"))).error!!.errorCode)
    grant()
    // A required parameter that is missing is a bad argument.
    assertEquals(1001, call("CalendarGetEvent_getEvents", params()).error!!.errorCode)
    // updateEvent needs both dates: without them it fails before touching any event.
    val noDates = UpdateEventParams(eventId = "1", title = SetStringField(value = "New"))
    assertEquals(3000, call("CalendarUpdateEvent_updateEvent", params("updateEventParams" to noDates)).error!!.errorCode)
    assertEquals(2001, call("CalendarShowEvent_showEvent", params("eventId" to "1"), cancel = true).error!!.errorCode)
  }

  @Test
  fun documentBecomesParams() {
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
    TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
    val millis = DateTimeUtils.toLocalMillis(dateTime(2025, 3, 4, 12, 30))
    assertEquals(1741062600000L, millis)
    assertEquals(millis, DateTimeUtils.toCalendarMillis(dateTime(2025, 3, 4, 12, 30)) / 1000 * 1000)
    assertEquals(dateTime(2025, 3, 4, 12, 30), DateTimeUtils.toDateTime(millis, "Asia/Shanghai", 0))
    assertEquals(dateTime(2025, 3, 4, 4, 30, "UTC"), DateTimeUtils.toDateTime(millis, "UTC", 0))
    assertEquals(1741091400000L, DateTimeUtils.toUtcMillis(dateTime(2025, 3, 4, 12, 30)))
  }
}
