/*
 * Converts TaskCategory objects to and from GenericDocument form and declares their schema, with
 * no nested documents. Title and isReadOnly are single values taken from the first element of
 * their properties, while taskIds is a repeated string property that maps to a list.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import j.AppSearchSchema;
import j.DeserializationContext;
import j.DocumentConverter;
import j.GenericDocument;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__TaskCategory implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.TaskCategory";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    return toGenericDocument((TaskCategory) dataClass);
  }

  @Override
  public TaskCategory fromGenericDocument(GenericDocument genericDoc,
      DeserializationContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String[] titleArray = genericDoc.getPropertyStringArray("title");
    String title = null;
    if (titleArray != null && titleArray.length != 0) title = titleArray[0];
    String[] taskIdsArray = genericDoc.getPropertyStringArray("taskIds");
    // An absent taskIds property gives an empty list rather than null. Arrays.asList wraps the
    // returned array as a fixed-size list, so adding to it throws UnsupportedOperationException.
    List<String> taskIds = Collections.emptyList();
    if (taskIdsArray != null) taskIds = Arrays.asList(taskIdsArray);
    boolean[] isReadOnlyArray = genericDoc.getPropertyBooleanArray("isReadOnly");
    Boolean isReadOnly = null;
    // An absent or empty isReadOnly stays null, distinct from false.
    if (isReadOnlyArray != null && isReadOnlyArray.length != 0) isReadOnly = isReadOnlyArray[0];
    return new TaskCategory(
      namespace,
      id,
      title,
      taskIds,
      isReadOnly
    );
  }

  public GenericDocument toGenericDocument(TaskCategory dataClass) throws
      AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(dataClass.getNamespace(),
        dataClass.getId(), SCHEMA_NAME);
    String title = dataClass.getTitle();
    if (title != null) {
      builder.setPropertyString("title", title);
    }
    List<String> taskIds = dataClass.getTaskIds();
    // A null list writes nothing and an empty list writes an empty array, and both read back as an
    // empty list. For example, null in gives an empty list out, so null does not survive a round
    // trip.
    if (taskIds != null) {
      // toArray(new String[0]) copies the list into a new array sized to the list.
      builder.setPropertyString("taskIds", taskIds.toArray(new String[0]));
    }
    // The getter is isReadOnly() and returns a boxed Boolean that may be null.
    Boolean isReadOnly = dataClass.isReadOnly();
    if (isReadOnly != null) {
      builder.setPropertyBoolean("isReadOnly", isReadOnly);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // No property nests another document, so no dependency schemas are needed.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    // taskIds is declared repeated so it can hold any number of ids, including none; title is
    // required and isReadOnly is optional.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskIds")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("isReadOnly")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL).build())
      .build();
  }
}
