/*
 * Converts SetMediaItemFilterParams values to and from AppRefreshHelper documents and supplies
 * their schema. The target media item may be given as a plain id string, as a Uri stored as a
 * nested document, or both; the filter is a string. Each field is written only when non-null and
 * comes back null when its property is absent. Uri documents are converted through Uri's own
 * mapping, which is why Uri is the one listed dependency.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import appsearch.AppRefreshHelper;
import appsearch.DocumentConverter;
import appsearch.DocumentSchema;
import appsearch.MappingContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts {@link SetMediaItemFilterParams} objects to and from search documents.
 */
public final class $$__AppSearch__SetMediaItemFilterParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.SetMediaItemFilterParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    // Routes the untyped interface call to the typed overload below.
    return toGenericDocument((SetMediaItemFilterParams) data);
  }

  @Override
  public SetMediaItemFilterParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String mediaItemId = null;
    String[] mediaItemIdValues = genericDoc.getStringValues("mediaItemId");
    if (mediaItemIdValues != null && mediaItemIdValues.length != 0) {
      mediaItemId = mediaItemIdValues[0];
    }
    Uri mediaItemUri = null;
    // A missing mediaItemUri yields no nested document, leaving the Uri null.
    AppRefreshHelper mediaItemUriAppRefreshHelper = genericDoc.getDocumentValue("mediaItemUri");
    if (mediaItemUriAppRefreshHelper != null) {
      mediaItemUri = mediaItemUriAppRefreshHelper.toDocumentClass(Uri.class, context);
    }
    String filter = null;
    String[] filterValues = genericDoc.getStringValues("filter");
    if (filterValues != null && filterValues.length != 0) {
      // Only the first filter value is kept.
      filter = filterValues[0];
    }
    return new SetMediaItemFilterParams(namespace, id, mediaItemId, mediaItemUri, filter);
  }

  public AppRefreshHelper toGenericDocument(SetMediaItemFilterParams data) throws
      AppSearchException {
    // namespace and id are passed to the builder directly, not stored as properties.
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String mediaItemId = data.getMediaItemId();
    if (mediaItemId != null) {
      builder.setString("mediaItemId", mediaItemId);
    }
    Uri mediaItemUri = data.getMediaItemUri();
    if (mediaItemUri != null) {
      // The Uri is converted to its own document before nesting, so its fields follow Uri's
      // schema, not this one.
      builder.setDocument("mediaItemUri", AppRefreshHelper.fromDocumentClass(mediaItemUri));
    }
    String filter = data.getFilter();
    if (filter != null) {
      builder.setString("filter", filter);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList = new ArrayList<>();
    // Uri must appear here because getSchema refers to it by name for mediaItemUri.
    dependencyList.add(Uri.class);
    return dependencyList;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    // filter is declared with cardinality 3, and mediaItemId and mediaItemUri with 2.
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.StringProperty.Builder("mediaItemId")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.DocumentProperty.Builder("mediaItemUri", "com.google.android.appfunctions.schema.common.v1.types.Uri")
      .setCardinality(2)
      .setIndexNestedProperties(false)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("filter")
      .setCardinality(3)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .build();
  }
}
