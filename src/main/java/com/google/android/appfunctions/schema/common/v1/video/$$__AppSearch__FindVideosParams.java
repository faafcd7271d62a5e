/*
 * Converts FindVideosParams objects to and from AppSearch GenericDocuments and describes their
 * schema. toGenericDocument copies each getter into a builder keyed by SCHEMA_NAME, and
 * fromGenericDocument reads the same property names back into a new FindVideosParams. getSchema
 * declares those names with their types and cardinalities, so all three methods must use identical
 * property strings.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindVideosParams implements DocumentClassFactory {
  /** Schema name this class represents. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.FindVideosParams";

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Throws ClassCastException when given anything other than a FindVideosParams.
    return toGenericDocument((FindVideosParams) dataClass);
  }

  public GenericDocument toGenericDocument(FindVideosParams dataClass) throws AppSearchException {
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
      dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    {
      String value = dataClass.getQuery();
      // A null query is left out of the document rather than stored, so the property is absent
      // when the document is read back.
      if (value != null) {
        builder.setPropertyString("query", value);
      }
    }
    {
      long value = dataClass.getMaxCount();
      builder.setPropertyLong("maxCount", value);
    }
    return builder.build();
  }

  @Override
  public FindVideosParams fromGenericDocument(GenericDocument genericDoc,
      DocumentClassMappingContext documentClassMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String query;
    String[] queryCopy = genericDoc.getPropertyStringArray("query");
    // Only the first value is kept, and an absent or empty array yields a null query, matching the
    // null case that was left out on write.
    if (queryCopy != null && queryCopy.length != 0) {
      query = queryCopy[0];
    } else {
      query = null;
    }
    // The stored long is narrowed to int, keeping only its low 32 bits; a stored 4294967301 (2^32
    // + 5) comes back as 5.
    int maxCount = (int) genericDoc.getPropertyLong("maxCount");
    return new FindVideosParams(namespace, id, query, maxCount);
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // This schema type string repeats SCHEMA_NAME and must stay equal to it.
    return new AppSearchSchema.Builder("com.google.android.appfunctions.schema.common.v1.video.FindVideosParams")
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("query")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("maxCount")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .build();
  }
}
