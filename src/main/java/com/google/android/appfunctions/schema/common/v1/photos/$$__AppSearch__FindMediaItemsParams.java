/*
 * Converts FindMediaItemsParams search filters to and from AppRefreshHelper documents and supplies
 * their schema. Two DateTime bounds are stored as nested documents and converted through
 * DateTime's own mapping with the caller's MappingContext. query, location and albumId are
 * strings, starred is a boxed Boolean, and maxCount is an int held as a long. Every optional field
 * is written only when non-null and read back as null when absent, so a round trip keeps unset
 * filters unset, and property keys must match across both conversion methods and getSchema.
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
 * Converts {@link FindMediaItemsParams} objects to and from search documents.
 */
public final class $$__AppSearch__FindMediaItemsParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.FindMediaItemsParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    // Dispatches the untyped call to the typed overload; a value of another class fails the cast.
    return toGenericDocument((FindMediaItemsParams) data);
  }

  @Override
  public FindMediaItemsParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    DateTime startTime = null;
    // When no nested startTime document comes back, the value stays null and no conversion is
    // attempted.
    AppRefreshHelper startTimeAppRefreshHelper = genericDoc.getDocumentValue("startTime");
    if (startTimeAppRefreshHelper != null) {
      startTime = startTimeAppRefreshHelper.toDocumentClass(DateTime.class, context);
    }
    DateTime endTime = null;
    AppRefreshHelper endTimeAppRefreshHelper = genericDoc.getDocumentValue("endTime");
    if (endTimeAppRefreshHelper != null) {
      endTime = endTimeAppRefreshHelper.toDocumentClass(DateTime.class, context);
    }
    String query = null;
    String[] queryValues = genericDoc.getStringValues("query");
    if (queryValues != null && queryValues.length != 0) {
      query = queryValues[0];
    }
    String location = null;
    String[] locationValues = genericDoc.getStringValues("location");
    if (locationValues != null && locationValues.length != 0) {
      location = locationValues[0];
    }
    // Boxed so that a missing property can be told apart from false; only the first stored boolean
    // is used.
    Boolean starred = null;
    boolean[] starredValues = genericDoc.getBooleanValues("starred");
    if (starredValues != null && starredValues.length != 0) {
      starred = starredValues[0];
    }
    String albumId = null;
    String[] albumIdValues = genericDoc.getStringValues("albumId");
    if (albumIdValues != null && albumIdValues.length != 0) {
      albumId = albumIdValues[0];
    }
    // Narrowed from long to int; a stored value outside the int range wraps, such as 2147483648
    // becoming -2147483648.
    int maxCount = (int) genericDoc.getLongValue("maxCount");
    return new FindMediaItemsParams(namespace, id, startTime, endTime, query, location, starred, albumId, maxCount);
  }

  public AppRefreshHelper toGenericDocument(FindMediaItemsParams data) throws
      AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    DateTime startTime = data.getStartTime();
    if (startTime != null) {
      // The DateTime is turned into its own document before being nested under startTime.
      builder.setDocument("startTime", AppRefreshHelper.fromDocumentClass(startTime));
    }
    DateTime endTime = data.getEndTime();
    if (endTime != null) {
      builder.setDocument("endTime", AppRefreshHelper.fromDocumentClass(endTime));
    }
    String query = data.getQuery();
    if (query != null) {
      builder.setString("query", query);
    }
    String location = data.getLocation();
    if (location != null) {
      builder.setString("location", location);
    }
    Boolean starred = data.getStarred();
    if (starred != null) {
      // Unboxes the Boolean; only reached when it is non-null.
      builder.setBoolean("starred", starred);
    }
    String albumId = data.getAlbumId();
    if (albumId != null) {
      builder.setString("albumId", albumId);
    }
    // Always written, since the int getter has no null state.
    builder.setLong("maxCount", data.getMaxCount());
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // DateTime is the only nested class here, shared by startTime and endTime, so it is listed
    // once.
    List<Class<?>> dependencyList = new ArrayList<>();
    dependencyList.add(DateTime.class);
    return dependencyList;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Declares all seven keys used by the two conversion methods. maxCount has cardinality 3 while
   * the others use 2, and both time properties name the DateTime type by its full name string.
   */
  public DocumentSchema getSchema() throws AppSearchException {
    return new DocumentSchema.Builder(SCHEMA_NAME)
      .addProperty(new DocumentSchema.DocumentProperty.Builder("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .setCardinality(2)
      .setIndexNestedProperties(false)
      .build())
      .addProperty(new DocumentSchema.DocumentProperty.Builder("endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .setCardinality(2)
      .setIndexNestedProperties(false)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("query")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("location")
      .setCardinality(2)
      .setTokenizerType(0)
      .setIndexingType(0)
      .setJoinableValueType(0)
      .build())
      .addProperty(new DocumentSchema.BooleanProperty.Builder("starred")
      .setCardinality(2)
      .build())
      .addProperty(new DocumentSchema.StringProperty.Builder("albumId")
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
