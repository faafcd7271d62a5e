/*
 * Converts Task objects to and from AppSearch GenericDocument form and describes the matching
 * schema. Writing copies each non-null field into a builder under a fixed property name, and the
 * DateTime is nested as its own document. Reading takes the first value of each property back out
 * and leaves absent or empty ones as null. getSchema declares the same seven property names, and
 * getDependencyDocumentClasses names DateTime so its schema is known alongside this one. Property
 * names must stay identical across reader, writer and schema, or a written value reads back as
 * null.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.AppSearchSchema;
import j.DeserializationContext;
import j.DocumentConverter;
import j.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__Task implements DocumentConverter {
  /**
   * Written into every document built here and used as the schema type name, so documents and
   * schema agree on their type.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.Task";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Untyped entry point; the cast throws ClassCastException for anything that is not a Task.
    return toGenericDocument((Task) dataClass);
  }

  @Override
  public Task fromGenericDocument(GenericDocument genericDoc,
      DeserializationContext context) throws AppSearchException {
    // Namespace and id come from the document itself rather than from its properties, and pass
    // straight into the Task constructor.
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String[] titleArray = genericDoc.getPropertyStringArray("title");
    String title = null;
    // Only the first value is kept. A missing property gives null from the getter, and an empty
    // array is treated the same way, so both yield a null title.
    if (titleArray != null && titleArray.length != 0) title = titleArray[0];
    String[] descriptionArray = genericDoc.getPropertyStringArray("description");
    String description = null;
    if (descriptionArray != null && descriptionArray.length != 0) description = descriptionArray[0];
    // A boxed Boolean keeps "not set" distinct from false: no completed property reads back as
    // null, while a stored false reads back as false.
    boolean[] completedArray = genericDoc.getPropertyBooleanArray("completed");
    Boolean completed = null;
    if (completedArray != null && completedArray.length != 0) completed = completedArray[0];
    String[] taskCategoryIdArray = genericDoc.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = null;
    if (taskCategoryIdArray != null && taskCategoryIdArray.length != 0) taskCategoryId = taskCategoryIdArray[0];
    GenericDocument dateTimeGenericDoc = genericDoc.getPropertyDocument("dateTime");
    DateTime dateTime = null;
    // The nested document is converted through the same context used for this one; without a
    // stored dateTime the field stays null.
    if (dateTimeGenericDoc != null) dateTime = dateTimeGenericDoc.toDocumentClass(DateTime.class, context);
    boolean[] allDayArray = genericDoc.getPropertyBooleanArray("allDay");
    Boolean allDay = null;
    if (allDayArray != null && allDayArray.length != 0) allDay = allDayArray[0];
    String[] recurrenceScheduleArray = genericDoc.getPropertyStringArray("recurrenceSchedule");
    String recurrenceSchedule = null;
    if (recurrenceScheduleArray != null && recurrenceScheduleArray.length != 0) recurrenceSchedule = recurrenceScheduleArray[0];
    // Argument order must match the Task constructor, since several neighbouring arguments share a
    // type and a swap would still compile.
    return new Task(
      namespace,
      id,
      title,
      description,
      completed,
      taskCategoryId,
      dateTime,
      allDay,
      recurrenceSchedule
    );
  }

  public GenericDocument toGenericDocument(Task dataClass) throws
      AppSearchException {
    // Namespace, id and SCHEMA_NAME fix the document's identity and type before any property is
    // added.
    GenericDocument.Builder builder = new GenericDocument.Builder(dataClass.getNamespace(),
        dataClass.getId(), SCHEMA_NAME);
    String title = dataClass.getTitle();
    // Null fields are skipped rather than written, so a null here reads back as null in
    // fromGenericDocument; the same rule holds for each field below.
    if (title != null) {
      builder.setPropertyString("title", title);
    }
    String description = dataClass.getDescription();
    if (description != null) {
      builder.setPropertyString("description", description);
    }
    Boolean completed = dataClass.getCompleted();
    if (completed != null) {
      builder.setPropertyBoolean("completed", completed);
    }
    String taskCategoryId = dataClass.getTaskCategoryId();
    if (taskCategoryId != null) {
      builder.setPropertyString("taskCategoryId", taskCategoryId);
    }
    DateTime dateTime = dataClass.getDateTime();
    if (dateTime != null) {
      // fromDocumentClass turns the DateTime into a nested document of the DateTime schema, which
      // is why that class is listed as a dependency.
      builder.setPropertyDocument("dateTime", GenericDocument.fromDocumentClass(dateTime));
    }
    Boolean allDay = dataClass.getAllDay();
    if (allDay != null) {
      builder.setPropertyBoolean("allDay", allDay);
    }
    String recurrenceSchedule = dataClass.getRecurrenceSchedule();
    if (recurrenceSchedule != null) {
      builder.setPropertyString("recurrenceSchedule", recurrenceSchedule);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<>();
    // dateTime is the only nested-document property, so DateTime is the only dependency; another
    // nested property would need another entry here.
    result.add(DateTime.class);
    return result;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    // Every string property uses no indexing, no tokenizer and no join, so values are stored and
    // returned but not matched by term search or joins. Title is the only required property.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("description")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("completed")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL).build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskCategoryId")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("dateTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("allDay")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL).build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("recurrenceSchedule")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .build();
  }
}
