/*
 * Builds a fixed inventory that describes six calendar app functions through the
 * AppFunctionInventory interface. For each function it holds a parameter descriptor, a one-element
 * parameter list and an AppFunctionMetadata carrying the id, namespace, enabled flag, parameters
 * and return type. The private vals are initialized in declaration order when the class is
 * constructed, and the final map ties each implementing function reference to its metadata.
 * getFunctionToMetadataMap hands out that map. Ids follow the form package#Class_method, and the
 * type descriptors append #PARAMETER_TYPE or #RETURN_TYPE to it.
 */
package seldalor

import com.google.android.appfunctions.AppFunctionDataTypeMetadata
import com.google.android.appfunctions.AppFunctionMetadata
import com.google.android.appfunctions.AppFunctionParameterMetadata
import com.google.android.appfunctions.internal.AppFunctionInventory
import calendar.appfunction.CalendarEventUpdater
import calendar.appfunction.CreateEventFunction
import calendar.appfunction.DeleteEventsFunction
import calendar.appfunction.FindEventsFunction
import calendar.appfunction.GetEventsFunction
import calendar.appfunction.ShowEventFunction

/**
 * Holds only immutable vals, so every instance carries identical metadata. Each property is
 * declared after the ones it reads, because initializers run top to bottom, and moving one above
 * its dependency would read it before it is set.
 */
class _com_android_googlefunction_AppSchemaFunctions_AppFunctionInventory_Impl :
  AppFunctionInventory {
  /**
   * createEvent takes one non-list, non-nullable argument whose name and id are both
   * createEventParams. Its dataType 3 is paired with a documentType that names the
   * CreateEventParams schema; every descriptor with dataType 3 in this class names a schema this
   * way.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_appFunctionParams: AppFunctionParameterMetadata =
      AppFunctionParameterMetadata(
    name = "createEventParams",
    namespace = "androidx.appsearch.functions",
    id = "createEventParams",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarCreateEvent_createEvent#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = false,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams",
      ),
    )

  /**
   * The list position is the parameter position, and createEvent has exactly one parameter, so the
   * list has one element.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * Enabled by default, with an empty description. The return type is a single non-null Event
   * document, not a list. Compare findEvents and getEvents below, which return lists of the same
   * document type.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarCreateEvent_createEvent",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarCreateEvent_createEvent#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = false,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  /**
   * The single argument eventIds is a non-nullable list of dataType 8. documentType is null, so
   * the element type comes from the dataType code alone and not from a schema document.
   */
  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventIds",
    namespace = "androidx.appsearch.functions",
    id = "eventIds",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          8,
      isList = true,
      isNullable = false,
      documentType = null,
      ),
    )

  /**
   * One-element list, in the same form as the other functions' parameter lists.
   */
  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * The return type mirrors the input exactly: a non-nullable list of dataType 8 with no
   * documentType. It is not a list of Event documents, which sets deleteEvents apart from
   * getEvents even though both take the same kind of argument.
   */
  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          8,
      isList = true,
      isNullable = false,
      documentType = null,
      ),
    )

  /**
   * findEvents takes one FindEventsParams document. Any search criteria travel inside that
   * document rather than as separate parameters.
   */
  private val com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "findEventsParams",
    namespace = "androidx.appsearch.functions",
    id = "findEventsParams",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarFindEvent_findEvents#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = false,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams",
      ),
    )

  /**
   * One-element list wrapping the findEvents parameter.
   */
  private val com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * This is the only metadata in the class with a non-empty description, so editing one
   * description does not affect the others. The return is a non-nullable list of Event documents,
   * so a search that matches nothing is described as an empty list rather than a null.
   */
  private val com_android_googlefunction_CalendarFindEvent_findEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarFindEvent_findEvents",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "searchEvent schema impl",
    parameters =
        com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarFindEvent_findEvents#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = true,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  /**
   * This descriptor has the same shape as the deleteEvents parameter: eventIds, a list of dataType
   * 8 with no documentType. It is a separate instance with its own #PARAMETER_TYPE id, so changing
   * one does not change the other.
   */
  private val com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventIds",
    namespace = "androidx.appsearch.functions",
    id = "eventIds",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarGetEvent_getEvents#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          8,
      isList = true,
      isNullable = false,
      documentType = null,
      ),
    )

  /**
   * One-element list wrapping the getEvents parameter.
   */
  private val com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * Maps a list of ids to a list of Event documents. For example, two ids in eventIds are
   * described as yielding a list of Events. The metadata does not state whether the two lists
   * match in length.
   */
  private val com_android_googlefunction_CalendarGetEvent_getEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarGetEvent_getEvents",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarGetEvent_getEvents#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = true,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  /**
   * showEvent takes one eventId of dataType 8 that is neither a list nor nullable. It is the
   * single-value form of the eventIds lists that getEvents and deleteEvents take.
   */
  private val com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventId",
    namespace = "androidx.appsearch.functions",
    id = "eventId",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarShowEvent_showEvent#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          8,
      isList = false,
      isNullable = false,
      documentType = null,
      ),
    )

  /**
   * One-element list wrapping the showEvent parameter.
   */
  private val com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * The return dataType 9 appears nowhere else in this class. It has no documentType and is not a
   * list, so this is the only function whose result is neither an Event document nor the dataType
   * 8 used for ids.
   */
  private val com_android_googlefunction_CalendarShowEvent_showEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarShowEvent_showEvent",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarShowEvent_showEvent#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          9,
      isList = false,
      isNullable = false,
      documentType = null,
      ),
    )

  /**
   * updateEvent takes one UpdateEventParams document, in the same form as createEvent's single
   * parameter.
   */
  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "updateEventParams",
    namespace = "androidx.appsearch.functions",
    id = "updateEventParams",
    description = "",
    parameterType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarUpdateEvent_updateEvent#PARAMETER_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = false,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams",
      ),
    )

  /**
   * One-element list wrapping the updateEvent parameter.
   */
  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * Returns a single non-null Event document, like createEvent. In the map this metadata is keyed
   * by CalendarEventUpdater::updateEvent, whose class name does not match the CalendarUpdateEvent
   * prefix in the id. The pairing comes only from the map entry, not from the names.
   */
  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarUpdateEvent_updateEvent",
    namespace = "androidx.appsearch.functions",
    enabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_List,
    returnType =
        AppFunctionDataTypeMetadata(
      id = "com.android.googlefunction#CalendarUpdateEvent_updateEvent#RETURN_TYPE",
      namespace =
          "androidx.appsearch.functions",
      dataType =
          3,
      isList = false,
      isNullable = false,
      documentType =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  // Keys are references to the implementing suspend functions.
  private val functionToMetadataMap_androidxAppsearchFunctions: Map<Function<*>, AppFunctionMetadata> =
      mapOf<Function<*>, AppFunctionMetadata>(
    (CreateEventFunction::createEvent as Function<Any>) to
        com_android_googlefunction_CalendarCreateEvent_createEvent_androidxAppsearchFunctions_appFunctionMetadata,
    (DeleteEventsFunction::deleteEvents as Function<Any>) to
        com_android_googlefunction_CalendarDeleteEvent_deleteEvents_androidxAppsearchFunctions_appFunctionMetadata,
    (FindEventsFunction::findEvents as Function<Any>) to
        com_android_googlefunction_CalendarFindEvent_findEvents_androidxAppsearchFunctions_appFunctionMetadata,
    (GetEventsFunction::getEvents as Function<Any>) to
        com_android_googlefunction_CalendarGetEvent_getEvents_androidxAppsearchFunctions_appFunctionMetadata,
    (ShowEventFunction::showEvent as Function<Any>) to
        com_android_googlefunction_CalendarShowEvent_showEvent_androidxAppsearchFunctions_appFunctionMetadata,
    (CalendarEventUpdater::updateEvent as Function<Any>) to
        com_android_googlefunction_CalendarUpdateEvent_updateEvent_androidxAppsearchFunctions_appFunctionMetadata,
    )

  /**
   * Returns the same map instance built at construction on every call, without copying it. The
   * declared type is the read-only Map, so callers get lookup but no mutation methods through this
   * signature.
   */
  override fun getFunctionToMetadataMap(): Map<Function<*>, AppFunctionMetadata> =
    functionToMetadataMap_androidxAppsearchFunctions

}
