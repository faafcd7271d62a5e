/*
 * Routes calls for six calendar function ids to matching CalendarAppFunctions methods, casting
 * entries of an untyped parameter map to the types those methods take. The init block fills the id
 * set that getSupportedFunctionIds returns. unsafeInvoke compares the given id against the same
 * six strings, reads the named parameter, and hands the call to the callback-style method through
 * suspendCoroutineUninterceptedOrReturn. Any other id throws IllegalArgumentException.
 */
package seldalor

import calendar.appfunction.CalendarAppFunctions
import com.google.android.appfunctions.AppFunctionContext
import com.google.android.appfunctions.internal.AppFunctionInvoker
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams
import com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

public class _com_android_googlefunction_AppSchemaFunctions_AppFunctionInvoker_Impl :
  AppFunctionInvoker {
  /**
   * Built once in init and never changed afterwards; it must list the same ids as the branches of
   * unsafeInvoke, or a reported id would fall into the else branch.
   */
  private val functionIds: Set<String>

  init {
    val set= mutableSetOf<String>()
    set.add("com.android.googlefunction#CalendarCreateEvent_createEvent")
    set.add("com.android.googlefunction#CalendarDeleteEvent_deleteEvents")
    set.add("com.android.googlefunction#CalendarFindEvent_findEvents")
    set.add("com.android.googlefunction#CalendarGetEvent_getEvents")
    set.add("com.android.googlefunction#CalendarShowEvent_showEvent")
    set.add("com.android.googlefunction#CalendarUpdateEvent_updateEvent")
    this@_com_android_googlefunction_AppSchemaFunctions_AppFunctionInvoker_Impl.functionIds = set
  }

  public override suspend fun unsafeInvoke(
    appFunctionContext: AppFunctionContext,
    functionId: String,
    parameters: Map<String, Any?>,
  ): Any? = when {
    // Branches are tried in order, but since each compares against a distinct literal, their order
    // does not change which one runs.
    functionId == "com.android.googlefunction#CalendarGetEvent_getEvents" -> {
      val eventIdsAsAnyList: Any? = parameters["eventIds"]
      // Unchecked cast: a missing or null "eventIds" entry fails here with an exception, while the
      // element type is not checked, so a list holding non-String items fails only where an
      // element is later used.
      val eventIds: List<String> = eventIdsAsAnyList as List<String>
      // The continuation is passed to getEvents2; if it returns the suspension marker, this call
      // suspends until getEvents2 resumes the continuation, otherwise its return value is the
      // result directly.
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.getEvents2(appFunctionContext, eventIds, it) }
    }
    functionId == "com.android.googlefunction#CalendarFindEvent_findEvents" -> {
      val findEventsParamsAsAnyValue: Any? = parameters["findEventsParams"]
      val findEventsParams: FindEventsParams = findEventsParamsAsAnyValue as FindEventsParams
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.findEvents2(appFunctionContext, findEventsParams, it) }
    }
    functionId == "com.android.googlefunction#CalendarDeleteEvent_deleteEvents" -> {
      val eventIdsAsAnyList: Any? = parameters["eventIds"]
      val eventIds: List<String> = eventIdsAsAnyList as List<String>
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.deleteEvents2(appFunctionContext, eventIds, it) }
    }
    functionId == "com.android.googlefunction#CalendarCreateEvent_createEvent" -> {
      val createEventParamsAsAnyValue: Any? = parameters["createEventParams"]
      val createEventParams: CreateEventParams = createEventParamsAsAnyValue as CreateEventParams
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.createEvent2(appFunctionContext, createEventParams, it) }
    }
    functionId == "com.android.googlefunction#CalendarShowEvent_showEvent" -> {
      val eventIdAsAnyValue: Any? = parameters["eventId"]
      // A single String id, unlike the lists read by the getEvents and deleteEvents branches; a
      // null or missing value fails this cast.
      val eventId: String = eventIdAsAnyValue as String
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.showEvent2(appFunctionContext, eventId, it) }
    }
    functionId == "com.android.googlefunction#CalendarUpdateEvent_updateEvent" -> {
      val updateEventParamsAsAnyValue: Any? = parameters["updateEventParams"]
      val updateEventParams: UpdateEventParams = updateEventParamsAsAnyValue as UpdateEventParams
      suspendCoroutineUninterceptedOrReturn { CalendarAppFunctions.updateEvent2(appFunctionContext, updateEventParams, it) }
    }
    else -> throw IllegalArgumentException("Function [$functionId] is not available.")
  }


  /**
   * Returns the set built in init, so callers see exactly the six ids dispatched above.
   */
  public override fun getSupportedFunctionIds(): Set<String> = functionIds
}
