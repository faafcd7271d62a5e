/*
 * Converts UpdateTaskCategoryParams objects to and from GenericDocument form and declares their
 * schema. The category id is a plain string, while title and taskIds are each wrapped in a nested
 * document of their own type. A null wrapper writes no property and reads back as null, so whether
 * each wrapper was supplied survives a round trip. The nested types are listed as dependencies so
 * their schemas are known when this schema is used.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringListField;

import j.AppSearchSchema;
import j.DeserializationContext;
import j.DocumentConverter;
import j.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateTaskCategoryParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.UpdateTaskCategoryParams";

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    return toGenericDocument((UpdateTaskCategoryParams) dataClass);
  }

  @Override
  public UpdateTaskCategoryParams fromGenericDocument(GenericDocument genericDoc,
      DeserializationContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String[] taskCategoryIdArray = genericDoc.getPropertyStringArray("taskCategoryId");
    String taskCategoryId = null;
    // Only the first taskCategoryId value is used; an absent or empty property gives null.
    if (taskCategoryIdArray != null && taskCategoryIdArray.length != 0) taskCategoryId = taskCategoryIdArray[0];
    GenericDocument titleGenericDoc = genericDoc.getPropertyDocument("title");
    SetStringField title = null;
    // The nested title document becomes a SetStringField again through the context; what the
    // wrapper holds is decided by that class's own conversion.
    if (titleGenericDoc != null) title = titleGenericDoc.toDocumentClass(SetStringField.class, context);
    GenericDocument taskIdsGenericDoc = genericDoc.getPropertyDocument("taskIds");
    SetStringListField taskIds = null;
    // taskIds comes back as a single SetStringListField document, not as a repeated string
    // property as in TaskCategory.
    if (taskIdsGenericDoc != null) taskIds = taskIdsGenericDoc.toDocumentClass(SetStringListField.class, context);
    return new UpdateTaskCategoryParams(
      namespace,
      id,
      taskCategoryId,
      title,
      taskIds
    );
  }

  public GenericDocument toGenericDocument(UpdateTaskCategoryParams dataClass) throws AppSearchException {
    // Namespace, id and SCHEMA_NAME set the document's identity and type before properties are
    // added.
    GenericDocument.Builder builder = new GenericDocument.Builder(dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    String taskCategoryId = dataClass.getTaskCategoryId();
    // A null taskCategoryId writes no property and so reads back as null.
    if (taskCategoryId != null) {
      builder.setPropertyString("taskCategoryId", taskCategoryId);
    }
    SetStringField title = dataClass.getTitle();
    if (title != null) {
      builder.setPropertyDocument("title", GenericDocument.fromDocumentClass(title));
    }
    SetStringListField taskIds = dataClass.getTaskIds();
    if (taskIds != null) {
      builder.setPropertyDocument("taskIds", GenericDocument.fromDocumentClass(taskIds));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> result = new ArrayList<>();
    result.add(SetStringField.class);
    // Each nested type appears once because each is used by exactly one property.
    result.add(SetStringListField.class);
    return result;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    // The nested properties reference the wrapper schemas by full type name, which must match the
    // names those classes declare, and their inner fields are not indexed. Only taskCategoryId is
    // required.
    return new AppSearchSchema.Builder(SCHEMA_NAME)
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskCategoryId")
          .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
          .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
          .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
          .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("taskIds", "com.google.android.appfunctions.schema.common.v1.types.SetStringListField")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false).build())
      .build();
  }
}
