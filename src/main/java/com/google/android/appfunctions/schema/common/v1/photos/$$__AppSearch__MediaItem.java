/*
 * Converts MediaItem values to and from AppRefreshHelper documents and supplies their schema.
 * fromGenericDocument rebuilds the item field by field from the namespace, the id and six
 * properties: four strings, a nested DateTime converted through DateTime's own mapping with the
 * MappingContext, and a boxed Boolean. toGenericDocument writes the same keys, skipping any null
 * field, so each absent property comes back as null. getSchema and getDependencyDocumentClasses
 * describe the same keys and nested type and must be kept in step with the conversions.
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
 * Converts {@link MediaItem} objects to and from search documents.
 */
public final class $$__AppSearch__MediaItem implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.MediaItem";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    // A value of any other class fails here with ClassCastException.
    return toGenericDocument((MediaItem) data);
  }

  @Override
  public MediaItem fromGenericDocument(AppRefreshHelper genericDoc, MappingContext context) throws
      AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String type = null;
    // As with every string property here, only index 0 is kept and extra values are ignored.
    String[] typeValues = genericDoc.getStringValues("type");
    if (typeValues != null && typeValues.length != 0) {
      type = typeValues[0];
    }
    DateTime dateCreated = null;
    AppRefreshHelper dateCreatedAppRefreshHelper = genericDoc.getDocumentValue("dateCreated");
    if (dateCreatedAppRefreshHelper != null) {
      // Conversion uses the MappingContext passed by the caller, so the nested mapping follows the
      // same context as the outer document.
      dateCreated = dateCreatedAppRefreshHelper.toDocumentClass(DateTime.class, context);
    }
    String title = null;
    String[] titleValues = genericDoc.getStringValues("title");
    if (titleValues != null && titleValues.length != 0) {
      title = titleValues[0];
    }
    // Stays null when the document has no starred values, keeping missing distinct from false.
    Boolean starred = null;
    boolean[] starredValues = genericDoc.getBooleanValues("starred");
    if (starredValues != null && starredValues.length != 0) {
      starred = starredValues[0];
    }
    String location = null;
    String[] locationValues = genericDoc.getStringValues("location");
    if (locationValues != null && locationValues.length != 0) {
      location = locationValues[0];
    }
    String albumId = null;
    String[] albumIdValues = genericDoc.getStringValues("albumId");
    if (albumIdValues != null && albumIdValues.length != 0) {
      albumId = albumIdValues[0];
    }
    // Namespace and id come straight from the document, not from any property, so they are not
    // part of the schema.
    return new MediaItem(namespace, id, type, dateCreated, title, starred, location, albumId);
  }

  public AppRefreshHelper toGenericDocument(MediaItem data) throws AppSearchException {
    // The builder takes namespace, id and SCHEMA_NAME, so every document produced here carries
    // this class's schema type.
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String type = data.getType();
    if (type != null) {
      builder.setString("type", type);
    }
    DateTime dateCreated = data.getDateCreated();
    if (dateCreated != null) {
      // Nests the DateTime as its own document rather than flattening its fields.
      builder.setDocument("dateCreated", AppRefreshHelper.fromDocumentClass(dateCreated));
    }
    String title = data.getTitle();
    if (title != null) {
      builder.setString("title", title);
    }
    Boolean starred = data.getStarred();
    if (starred != null) {
      // Only written for a non-null Boolean; false is stored as a value, while null is left out.
      builder.setBoolean("starred", starred);
    }
    String location = data.getLocation();
    if (location != null) {
      builder.setString("location", location);
    }
    String albumId = data.getAlbumId();
    if (albumId != null) {
      builder.setString("albumId", albumId);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList = new ArrayList<>();
    // Matches the one DocumentProperty in getSchema, dateCreated.
    dependencyList.add(DateTime.class);
    return dependencyList;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    // type and dateCreated are declared with cardinality 3 and the remaining four properties with
    // 2.
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.StringProperty.Builder("type")
      .setCardinality(3)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.DocumentProperty.Builder("dateCreated", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .setCardinality(3)
      .setIndexNestedProperties(false)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("title")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.BooleanProperty.Builder("starred")
      .setCardinality(2)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("location")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("albumId")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .build();
  }
}
