/*
 * Converts Album values to and from AppRefreshHelper documents and describes their schema under
 * one fixed name. toGenericDocument writes each non-null field under a string key, and
 * fromGenericDocument reads the same keys back, turning a missing value into null. The nested
 * dateCreated value goes through DateTime's own document conversion with the caller's
 * MappingContext. getSchema declares the same keys, and getDependencyDocumentClasses names
 * DateTime as the one nested type, so all four places must change together when a field is added
 * or renamed.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppRefreshHelper;
import appsearch.DocumentConverter;
import appsearch.DocumentSchema;
import appsearch.MappingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link Album} objects to and from search documents.
 */
public final class $$__AppSearch__Album implements DocumentConverter {
  /**
   * Used both as the schema type of every built document and as the name in getSchema, so the two
   * always agree.
   */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.Album";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    // Any other type fails the cast with ClassCastException before conversion starts.
    return toGenericDocument((Album) data);
  }

  @Override
  public Album fromGenericDocument(AppRefreshHelper genericDoc, MappingContext context) throws
      AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String title = null;
    String[] titleValues = genericDoc.getStringValues("title");
    // Only the first stored value is kept; an absent or empty array leaves title null.
    if (titleValues != null && titleValues.length != 0) {
      title = titleValues[0];
    }
    DateTime dateCreated = null;
    AppRefreshHelper dateCreatedAppRefreshHelper = genericDoc.getDocumentValue("dateCreated");
    if (dateCreatedAppRefreshHelper != null) {
      dateCreated = dateCreatedAppRefreshHelper.toDocumentClass(DateTime.class, context);
    }
    return new Album(namespace, id, title, dateCreated);
  }

  public AppRefreshHelper toGenericDocument(Album data) throws AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String title = data.getTitle();
    if (title != null) {
      builder.setString("title", title);
    }
    DateTime dateCreated = data.getDateCreated();
    if (dateCreated != null) {
      builder.setDocument("dateCreated", AppRefreshHelper.fromDocumentClass(dateCreated));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(DateTime.class);
    return dependencyList;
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
      .addProperty(new DocumentSchema.DocumentProperty.Builder("dateCreated", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .setCardinality(3)
      .setIndexNestedProperties(false)
      .build())
      .build();
  }
}
