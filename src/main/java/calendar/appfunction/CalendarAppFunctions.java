/*
 * Static adapters that expose six calendar operations: creating, deleting, finding, getting,
 * showing and updating events. Each call builds a fresh function object and passes it the
 * AppFunctionContext, the parameters and a Kotlin Continuation. Returning Object with a trailing
 * Continuation matches how Kotlin suspend functions appear from Java, where the value is either
 * the result or a suspension marker that is later resumed through the continuation.
 */
package calendar.appfunction;

import com.google.android.appfunctions.AppFunctionContext;
import com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams;
import com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams;
import com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract class CalendarAppFunctions {
    public static final Object createEvent2(AppFunctionContext appFunctionContext, CreateEventParams createEventParams, Continuation continuation) {
        return new CreateEventFunction().createEvent(appFunctionContext, createEventParams, continuation);
    }

    /**
     * The list is passed on unchanged, and its element type is not fixed here.
     */
    public static final Object deleteEvents2(AppFunctionContext appFunctionContext, List list, Continuation continuation) {
        return new DeleteEventsFunction().deleteEvents(appFunctionContext, list, continuation);
    }

    public static final Object findEvents2(AppFunctionContext appFunctionContext, FindEventsParams findEventsParams, Continuation continuation) {
        return new FindEventsFunction().findEvents(appFunctionContext, findEventsParams, continuation);
    }

    public static final Object getEvents2(AppFunctionContext appFunctionContext, List list, Continuation continuation) {
        return new GetEventsFunction().getEvents(appFunctionContext, list, continuation);
    }

    /**
     * Takes a single String rather than a params object.
     */
    public static final Object showEvent2(AppFunctionContext appFunctionContext, String str, Continuation continuation) {
        return new ShowEventFunction().showEvent(appFunctionContext, str, continuation);
    }

    /**
     * Updates go to CalendarEventUpdater, unlike the other operations, whose classes have names
     * ending in Function.
     */
    public static final Object updateEvent2(AppFunctionContext appFunctionContext, UpdateEventParams updateEventParams, Continuation continuation) {
        return new CalendarEventUpdater().updateEvent(appFunctionContext, updateEventParams, continuation);
    }
}
