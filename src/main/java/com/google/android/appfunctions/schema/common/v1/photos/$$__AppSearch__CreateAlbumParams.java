/*
 * Converts CreateAlbumParams values, which carry only a namespace, an id and an optional title, to
 * and from AppRefreshHelper documents and supplies their schema. The title key written by
 * toGenericDocument, read by fromGenericDocument and declared in getSchema must stay the same
 * string in all three places.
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
 * Converts {@link CreateAlbumParams} objects to and from search documents.
 */
public final class $$__AppSearch__CreateAlbumParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.CreateAlbumParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    return toGenericDocument((CreateAlbumParams) data);
  }

  @Override
  public CreateAlbumParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String title = null;
    String[] titleValues = genericDoc.getStringValues("title");
    // Only the first stored title is used; a document without the property round-trips to a null
    // title.
    if (titleValues != null && titleValues.length != 0) {
      title = titleValues[0];
    }
    return new CreateAlbumParams(namespace, id, title);
  }

  public AppRefreshHelper toGenericDocument(CreateAlbumParams data) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String title = data.getTitle();
    // A null title is left out of the document rather than stored, which is what lets
    // fromGenericDocument restore it as null.
    if (title != null) {
      builder.setString("title", title);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // There are no nested document types, so an immutable empty list is returned.
    return Collections.emptyList();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.StringProperty.Builder("title")
      .setCardinality(3)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .build();
  }
}
