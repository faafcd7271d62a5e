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
 * Lists six calendar functions, each with exactly one parameter and a non-nullable result, for
 * lookup by the reference of the suspend function that implements it. All six are enabled by
 * default.
 */
class _com_android_googlefunction_AppSchemaFunctions_AppFunctionInventory_Impl :
  AppFunctionInventory {
  /**
   * Properties initialize top to bottom, and the map near the end reads these vals. Keep every
   * metadata val above that map, or it would capture nulls instead of metadata.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_appFunctionParams: AppFunctionParameterMetadata =
      AppFunctionParameterMetadata(
    name = "createEventParams",
    category = "androidx.appsearch.functions",
    path = "createEventParams",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarCreateEvent_createEvent#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.CreateEventParams",
      ),
    )

  /**
   * A one-element list, because createEvent takes only the params object.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * The id joins the package and Class_method with '#'. That string must match wherever the
   * function is looked up by id.
   */
  private val com_android_googlefunction_CalendarCreateEvent_createEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarCreateEvent_createEvent",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarCreateEvent_createEvent_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarCreateEvent_createEvent#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  /**
   * Shares name and path "eventIds" with getEvents' parameter, but stays a separate object with
   * its own type name. Do not merge the two.
   */
  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventIds",
    category = "androidx.appsearch.functions",
    path = "eventIds",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          8,
      isRepeated = true,
      isNullable = false,
      qualifiedClassName = null,
      ),
    )

  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * The result has the same shape as the parameter: repeated, appSearchType 8, no class.
   */
  private val com_android_googlefunction_CalendarDeleteEvent_deleteEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarDeleteEvent_deleteEvents_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarDeleteEvent_deleteEvents#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          8,
      isRepeated = true,
      isNullable = false,
      qualifiedClassName = null,
      ),
    )

  private val com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "findEventsParams",
    category = "androidx.appsearch.functions",
    path = "findEventsParams",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarFindEvent_findEvents#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams",
      ),
    )

  /**
   * The parameter name and path are the same string for every function here. Change them together.
   */
  private val com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * This is the only entry with a non-empty description.
   */
  private val com_android_googlefunction_CalendarFindEvent_findEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarFindEvent_findEvents",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "searchEvent schema impl",
    parameters =
        com_android_googlefunction_CalendarFindEvent_findEvents_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarFindEvent_findEvents#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = true,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  private val com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventIds",
    category = "androidx.appsearch.functions",
    path = "eventIds",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarGetEvent_getEvents#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          8,
      isRepeated = true,
      isNullable = false,
      qualifiedClassName = null,
      ),
    )

  private val com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * Takes several ids and returns a repeated Event list, one value per entry rather than a single
   * object.
   */
  private val com_android_googlefunction_CalendarGetEvent_getEvents_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarGetEvent_getEvents",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarGetEvent_getEvents_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarGetEvent_getEvents#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = true,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  /**
   * Takes a single id, non-repeated, unlike getEvents and deleteEvents.
   */
  private val com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "eventId",
    category = "androidx.appsearch.functions",
    path = "eventId",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarShowEvent_showEvent#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          8,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName = null,
      ),
    )

  private val com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * This is the only result typed 9, and it names no class.
   */
  private val com_android_googlefunction_CalendarShowEvent_showEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarShowEvent_showEvent",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarShowEvent_showEvent_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarShowEvent_showEvent#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          9,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName = null,
      ),
    )

  /**
   * Implemented by CalendarEventUpdater, not a class with the *Function suffix. The map below
   * pairs the two explicitly.
   */
  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_appFunctionParams:
      AppFunctionParameterMetadata = AppFunctionParameterMetadata(
    name = "updateEventParams",
    category = "androidx.appsearch.functions",
    path = "updateEventParams",
    defaultValue = "",
    dataType =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarUpdateEvent_updateEvent#PARAMETER_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.UpdateEventParams",
      ),
    )

  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_List:
      List<AppFunctionParameterMetadata> =
      listOf(
      com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_appFunctionParams,
      )

  /**
   * The map pairs each reference with this metadata. A new function needs its metadata val
   * declared above the map and its own entry in the map.
   */
  private val com_android_googlefunction_CalendarUpdateEvent_updateEvent_androidxAppsearchFunctions_appFunctionMetadata:
      AppFunctionMetadata = AppFunctionMetadata(
    id = "com.android.googlefunction#CalendarUpdateEvent_updateEvent",
    category = "androidx.appsearch.functions",
    isEnabledByDefault = true,
    description = "",
    parameters =
        com_android_googlefunction_CalendarUpdateEvent_updateEvent_params_androidxAppsearchFunctions_List,
    response =
        AppFunctionDataTypeMetadata(
      name = "com.android.googlefunction#CalendarUpdateEvent_updateEvent#RETURN_TYPE",
      category =
          "androidx.appsearch.functions",
      appSearchType =
          3,
      isRepeated = false,
      isNullable = false,
      qualifiedClassName =
          "com.google.android.appfunctions.schema.common.v1.calendar.Event",
      ),
    )

  // Keys are references to the implementing suspend functions.
  private val functionToMetadataMap_androidxAppsearchFunctions: Map<Any, AppFunctionMetadata> =
      mapOf<Any, AppFunctionMetadata>(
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
   * The map is built once per instance, and every read returns that same instance. Callers look up
   * metadata with a function reference. The cast to Function<Any> only widens the key's static
   * type so that all six fit one map.
   */
  override val functionToMetadataMap: Map<Any, AppFunctionMetadata>
    get() = functionToMetadataMap_androidxAppsearchFunctions

}
