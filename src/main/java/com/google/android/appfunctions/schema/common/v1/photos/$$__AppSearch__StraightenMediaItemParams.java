/*
 * Converts StraightenMediaItemParams values to and from AppRefreshHelper documents and supplies
 * their schema. The item is named by an id string, a nested Uri document or both, and the
 * adjustment by a boxed Boolean autoStraighten and a boxed Double straightenDegrees. Every field
 * is optional in both directions: null values are skipped on write and absent properties read back
 * as null, so the boxed types keep unset distinct from false or 0.0.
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
 * Converts {@link StraightenMediaItemParams} objects to and from search documents.
 */
public final class $$__AppSearch__StraightenMediaItemParams implements DocumentConverter {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.StraightenMediaItemParams";

  @Override
  public AppRefreshHelper toGenericDocument(Object data) throws AppSearchException {
    // Casts and delegates; a value of another class throws ClassCastException.
    return toGenericDocument((StraightenMediaItemParams) data);
  }

  @Override
  public StraightenMediaItemParams fromGenericDocument(AppRefreshHelper genericDoc,
      MappingContext context) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String mediaItemId = null;
    String[] mediaItemIdValues = genericDoc.getStringValues("mediaItemId");
    if (mediaItemIdValues != null && mediaItemIdValues.length != 0) {
      mediaItemId = mediaItemIdValues[0];
    }
    Uri mediaItemUri = null;
    AppRefreshHelper mediaItemUriAppRefreshHelper = genericDoc.getDocumentValue("mediaItemUri");
    if (mediaItemUriAppRefreshHelper != null) {
      // The nested document is mapped to Uri with the same MappingContext passed in.
      mediaItemUri = mediaItemUriAppRefreshHelper.toDocumentClass(Uri.class, context);
    }
    Boolean autoStraighten = null;
    boolean[] autoStraightenValues = genericDoc.getBooleanValues("autoStraighten");
    if (autoStraightenValues != null && autoStraightenValues.length != 0) {
      autoStraighten = autoStraightenValues[0];
    }
    // Boxed so a document without straightenDegrees gives null rather than 0.0.
    Double straightenDegrees = null;
    double[] straightenDegreesValues = genericDoc.getDoubleValues("straightenDegrees");
    if (straightenDegreesValues != null && straightenDegreesValues.length != 0) {
      // Only the first stored double is used; extra values are ignored, and the array element is
      // autoboxed.
      straightenDegrees = straightenDegreesValues[0];
    }
    return new StraightenMediaItemParams(namespace, id, mediaItemId, mediaItemUri, autoStraighten, straightenDegrees);
  }

  public AppRefreshHelper toGenericDocument(StraightenMediaItemParams data) throws
      AppSearchException {
    // Every document built here carries SCHEMA_NAME as its type, with namespace and id taken from
    // the params.
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    String mediaItemId = data.getMediaItemId();
    if (mediaItemId != null) {
      builder.setString("mediaItemId", mediaItemId);
    }
    Uri mediaItemUri = data.getMediaItemUri();
    if (mediaItemUri != null) {
      builder.setDocument("mediaItemUri", AppRefreshHelper.fromDocumentClass(mediaItemUri));
    }
    Boolean autoStraighten = data.getAutoStraighten();
    if (autoStraighten != null) {
      // Reached only for a non-null value, so unboxing cannot throw here.
      builder.setBoolean("autoStraighten", autoStraighten);
    }
    Double straightenDegrees = data.getStraightenDegrees();
    if (straightenDegrees != null) {
      // Written only when set; a value such as -3.5 round-trips unchanged as a double.
      builder.setDouble("straightenDegrees", straightenDegrees);
    }
    return builder.build();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencyList = new ArrayList<>();
    // Uri is listed because mediaItemUri nests Uri documents.
    dependencyList.add(Uri.class);
    return dependencyList;
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  public DocumentSchema getSchema() throws AppSearchException {
    // All four properties share cardinality 2; the Boolean and Double builders take no tokenizer
    // or indexing settings.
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
      .addProperty(new DocumentSchema.BooleanProperty.Builder("autoStraighten")
      .setCardinality(2)
      .build())
      .addProperty(new DocumentSchema.DoubleProperty.Builder("straightenDegrees")
      .setCardinality(2)
      .build())
      .build();
  }
}
