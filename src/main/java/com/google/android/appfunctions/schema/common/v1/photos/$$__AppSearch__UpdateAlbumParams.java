/*
 * Converts UpdateAlbumParams values to and from AppRefreshHelper documents and supplies their
 * schema. The album is named by an albumId string, and the new title is held in a SetStringField
 * stored as a nested document and converted through that type's own mapping with the caller's
 * MappingContext. Either field is written only when non-null and read back as null when its
 * property is absent.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetStringField;

import appsearch.AppRefreshHelper;
import appsearch.DocumentConverter;
import appsearch.DocumentSchema;
import appsearch.MappingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link UpdateAlbumParams} objects to and from search documents.
 */
public final class $$__AppSearch__UpdateAlbumParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.UpdateAlbumParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    return toGenericDocument((UpdateAlbumParams) data);
  }

  @Override
  public UpdateAlbumParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String albumId = null;
    String[] albumIdValues = genericDoc.getStringValues("albumId");
    if (albumIdValues != null && albumIdValues.length != 0) {
      // Only the first stored albumId is kept; no values leave it null.
      albumId = albumIdValues[0];
    }
    // title here is a SetStringField wrapper, not a plain string, so it is read as a nested
    // document.
    SetStringField title = null;
    AppRefreshHelper titleAppRefreshHelper = genericDoc.getDocumentValue("title");
    if (titleAppRefreshHelper != null) {
      title = titleAppRefreshHelper.toDocumentClass(SetStringField.class, context);
    }
    return new UpdateAlbumParams(namespace, id, albumId, title);
  }

  public AppRefreshHelper toGenericDocument(UpdateAlbumParams data) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String albumId = data.getAlbumId();
    if (albumId != null) {
      builder.setString("albumId", albumId);
    }
    SetStringField title = data.getTitle();
    if (title != null) {
      // The wrapper is turned into its own document and nested under the title key.
      builder.setDocument("title", AppRefreshHelper.fromDocumentClass(title));
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList = new ArrayList<>();
    // SetStringField is listed because getSchema names it as the type of title.
    dependencyList.add(SetStringField.class);
    return dependencyList;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    // albumId is declared with cardinality 3 and title with 2.
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.StringProperty.Builder("albumId")
      .setCardinality(3)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.DocumentProperty.Builder("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField")
      .setCardinality(2)
      .setIndexNestedProperties(false)
      .build())
      .build();
  }
}
