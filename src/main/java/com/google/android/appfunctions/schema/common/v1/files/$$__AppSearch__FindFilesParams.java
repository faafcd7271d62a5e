/*
 * Converts FindFilesParams objects to and from generic documents under SCHEMA_NAME, with query and
 * fileType as optional strings and maxCount as a long property. Both conversion methods and
 * getSchema use the same three property names. No property holds a nested document, so the
 * dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.files;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppRefreshHelper;
import appsearch.AppSearchSchema;
import appsearch.DocumentContext;
import appsearch.DocumentFactory;

import java.util.Collections;
import java.util.List;

/** DocumentFactory for {@link FindFilesParams}. */
public final class $$__AppSearch__FindFilesParams implements DocumentFactory {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.files.FindFilesParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object input) throws AppSearchException {
    // Casts and delegates to the typed overload; an input that is not FindFilesParams throws
    // ClassCastException.
    return toGenericDocument((FindFilesParams) input);
  }

  @Override
  public FindFilesParams fromGenericDocument(
      AppRefreshHelper doc, DocumentContext documentContext) throws AppSearchException {
    String namespace = doc.getNamespace();
    String id = doc.getId();
    String[] queryArray = doc.getPropertyStringArray("query");
    // A missing or empty string array gives null, and only the first value is kept; fileType below
    // is read the same way.
    String query_ = queryArray == null || queryArray.length == 0 ? null : queryArray[0];
    String[] fileTypeArray = doc.getPropertyStringArray("fileType");
    String fileType_ = fileTypeArray == null || fileTypeArray.length == 0 ? null : fileTypeArray[0];
    // The stored long is cast to int for the constructor. For example, a stored 25L becomes 25.
    int maxCount_ = (int) doc.getPropertyLong("maxCount");
    return new FindFilesParams(namespace, id, query_, fileType_, maxCount_);
  }

  public AppRefreshHelper toGenericDocument(FindFilesParams data) throws AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    if (data.getQuery() != null) {
      builder.setPropertyString("query", data.getQuery());
    }
    if (data.getFileType() != null) {
      builder.setPropertyString("fileType", data.getFileType());
    }
    // maxCount has no null check and is written on every call, so each document this factory
    // builds carries it.
    builder.setPropertyLong("maxCount", data.getMaxCount());
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses()
      throws AppSearchException {
    // Returns an empty list because none of the three properties refers to a nested document type.
    return Collections.emptyList();
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    return new AppSearchSchema.Builder(SCHEMA_NAME)
    .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("query").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build())
    .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("fileType").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build())
    .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("maxCount").setCardinality(3).setIndexingType(0).build())
    .build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
