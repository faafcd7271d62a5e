/*
 * Converts FindAlbumsParams values to and from AppRefreshHelper documents and supplies their
 * schema: an optional query string and a maxCount number. The int maxCount is stored as a long
 * property and narrowed back on read, while the query is written only when non-null.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppRefreshHelper;
import appsearch.DocumentConverter;
import appsearch.DocumentSchema;
import appsearch.MappingContext;

import java.util.Collections;
import java.util.List;

/**
 * Converts {@link FindAlbumsParams} objects to and from search documents.
 */
public final class $$__AppSearch__FindAlbumsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.FindAlbumsParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    return toGenericDocument((FindAlbumsParams) data);
  }

  @Override
  public FindAlbumsParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String query = null;
    String[] queryValues = genericDoc.getStringValues("query");
    if (queryValues != null && queryValues.length != 0) {
      query = queryValues[0];
    }
    // The cast keeps only the low 32 bits, so a stored long outside the int range wraps; for
    // example 4294967297 becomes 1. Values written by toGenericDocument always fit because they
    // came from an int.
    int maxCount = (int) genericDoc.getLongValue("maxCount");
    return new FindAlbumsParams(namespace, id, query, maxCount);
  }

  public AppRefreshHelper toGenericDocument(FindAlbumsParams data) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String query = data.getQuery();
    if (query != null) {
      builder.setString("query", query);
    }
    // maxCount is a primitive, so it is written on every call, unlike query, which is skipped when
    // null.
    builder.setLong("maxCount", data.getMaxCount());
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // No nested types: both properties are plain values.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.StringProperty.Builder("query")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.LongProperty.Builder("maxCount")
      .setCardinality(3)
      .setIndexingType(0)
      .build())
      .build();
  }
}
