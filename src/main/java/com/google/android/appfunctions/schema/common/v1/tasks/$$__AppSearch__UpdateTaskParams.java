/*
 * Converts UpdateTaskParams objects to and from GenericDocument form and declares their schema.
 * Only taskId is a plain string; every other field is a wrapper object stored as a nested
 * document. Each wrapper is either absent, reading back as null, or present with whatever it
 * carries. Reading and writing walk the same seven property names in the same order, and getSchema
 * declares them with the wrapper schema names. Two wrapper types are shared by two fields each,
 * which is why the dependency list is shorter than the field list.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import j.AppSearchSchema;
import j.DeserializationContext;
import j.DocumentConverter;
import j.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateTaskParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    return toGenericDocument((UpdateTaskParams) dataClass);
  }

  @Override
  public UpdateTaskParams fromGenericDocument(GenericDocument genericDoc,
      DeserializationContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String[] taskIdArray = genericDoc.getPropertyStringArray("taskId");
    String taskId = null;
    // Only the first taskId value counts; an absent or empty property gives null.
    if (taskIdArray != null && taskIdArray.length != 0) taskId = taskIdArray[0];
    GenericDocument titleGenericDoc = genericDoc.getPropertyDocument("title");
    SetStringField title = null;
    // Each nested property is converted only when present, through the same context used for this
    // document; an absent property leaves the field null.
    if (titleGenericDoc != null) title = titleGenericDoc.toDocumentClass(SetStringField.class, context);
    GenericDocument descriptionGenericDoc = genericDoc.getPropertyDocument("description");
    SetStringNullableField description = null;
    if (descriptionGenericDoc != null) description = descriptionGenericDoc.toDocumentClass(SetStringNullableField.class, context);
    GenericDocument completedGenericDoc = genericDoc.getPropertyDocument("completed");
    SetBooleanNullableField completed = null;
    // completed and allDay share the SetBooleanNullableField type but live under separate property
    // names, so they are stored and read independently.
    if (completedGenericDoc != null) completed = completedGenericDoc.toDocumentClass(SetBooleanNullableField.class, context);
    GenericDocument dateTimeGenericDoc = genericDoc.getPropertyDocument("dateTime");
    SetDateTimeNullableField dateTime = null;
    // dateTime here is a SetDateTimeNullableField wrapper, not the DateTime document that Task
    // stores directly.
    if (dateTimeGenericDoc != null) dateTime = dateTimeGenericDoc.toDocumentClass(SetDateTimeNullableField.class, context);
    GenericDocument allDayGenericDoc = genericDoc.getPropertyDocument("allDay");
    SetBooleanNullableField allDay = null;
    if (allDayGenericDoc != null) allDay = allDayGenericDoc.toDocumentClass(SetBooleanNullableField.class, context);
    GenericDocument recurrenceScheduleGenericDoc = genericDoc.getPropertyDocument("recurrenceSchedule");
    SetStringNullableField recurrenceSchedule = null;
    if (recurrenceScheduleGenericDoc != null) recurrenceSchedule = recurrenceScheduleGenericDoc.toDocumentClass(SetStringNullableField.class, context);
    // Several neighbouring arguments share a type, such as description and recurrenceSchedule, so
    // swapping them would still compile; the order must match the UpdateTaskParams constructor.
    return new UpdateTaskParams(
      namespace,
      id,
      taskId,
      title,
      description,
      completed,
      dateTime,
      allDay,
      recurrenceSchedule
    );
  }

  public GenericDocument toGenericDocument(UpdateTaskParams dataClass) throws AppSearchException {
    // Namespace, id and SCHEMA_NAME set the document's identity and type before properties are
    // added.
    GenericDocument.Builder builder = new GenericDocument.Builder(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    String taskId = dataClass.getTaskId();
    // A null taskId writes no property, so it reads back as null.
    if (taskId != null) {
      builder.setPropertyString("taskId", taskId);
    }
    SetStringField title = dataClass.getTitle();
    if (title != null) {
      // Each non-null wrapper becomes a nested document, and null wrappers are left out entirely;
      // the same rule applies to every field below.
      builder.setPropertyDocument("title", GenericDocument.fromDocumentClass(title));
    }
    SetStringNullableField description = dataClass.getDescription();
    if (description != null) {
      builder.setPropertyDocument("description", GenericDocument.fromDocumentClass(description));
    }
    SetBooleanNullableField completed = dataClass.getCompleted();
    if (completed != null) {
      builder.setPropertyDocument("completed", GenericDocument.fromDocumentClass(completed));
    }
    SetDateTimeNullableField dateTime = dataClass.getDateTime();
    if (dateTime != null) {
      builder.setPropertyDocument("dateTime", GenericDocument.fromDocumentClass(dateTime));
    }
    SetBooleanNullableField allDay = dataClass.getAllDay();
    if (allDay != null) {
      builder.setPropertyDocument("allDay", GenericDocument.fromDocumentClass(allDay));
    }
    SetStringNullableField recurrenceSchedule = dataClass.getRecurrenceSchedule();
    if (recurrenceSchedule != null) {
      builder.setPropertyDocument("recurrenceSchedule", GenericDocument.fromDocumentClass(recurrenceSchedule));
    }
    return builder.build();
  }

  /**
   * Lists each distinct nested type once. Four types cover six nested properties, since
   * SetStringNullableField serves description and recurrenceSchedule, and SetBooleanNullableField
   * serves completed and allDay.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<>();
    result.add(SetStringField.class);
    result.add(SetStringNullableField.class);
    result.add(SetBooleanNullableField.class);
    result.add(SetDateTimeNullableField.class);
    return result;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    // taskId is the only required property. All six nested properties are optional and do not
    // index their inner fields, and the type names given here must match the schema names the
    // wrapper classes declare.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskId")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("description", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("completed", "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("dateTime", "com.google.android.appfunctions.schema.common.v1.types.SetDateTimeNullableField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("allDay", "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("recurrenceSchedule", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .build();
  }
}
