/*
 * Converts VideoItem objects to and from AppSearch GenericDocuments and declares their schema. On
 * write, getters become string, long or nested document properties. On read, each property is
 * fetched by the same name: single strings take the first array element or null, the thumbnail Uri
 * is rebuilt through the mapping context, and categories become a list. The int thumbnail sizes
 * are widened to long when written and narrowed back to int when read. Uri is the one nested
 * document class, and getDependencyDocumentClasses reports it.
 */
package com.google.android.appfunctions.schema.common.v1.video;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__VideoItem implements DocumentClassFactory {
  /** Schema name this class represents. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.VideoItem";

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Any argument that is not a VideoItem fails with ClassCastException.
    return toGenericDocument((VideoItem) dataClass);
  }

  public GenericDocument toGenericDocument(VideoItem dataClass) throws AppSearchException {
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
      dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    {
      String value = dataClass.getTitle();
      // A null title is left out of the document, as are null attributionText and transcriptId
      // below, and each of these reads back as null.
      if (value != null) {
        builder.setPropertyString("title", value);
      }
    }
    {
      // Written unconditionally, since a primitive long has no null case.
      long value = dataClass.getDurationInSecond();
      builder.setPropertyLong("durationInSecond", value);
    }
    {
      Uri value = dataClass.getThumbnailUri();
      if (value != null) {
        // The thumbnail is nested as a child document produced by the Uri class's own factory, and
        // skipped entirely when null.
        builder.setPropertyDocument("thumbnailUri", GenericDocument.fromDocumentClass(value));
      }
    }
    {
      int value = dataClass.getThumbnailWidth();
      // The int widens to long without loss, so any int width survives the round trip.
      builder.setPropertyLong("thumbnailWidth", value);
    }
    {
      int value = dataClass.getThumbnailHeight();
      builder.setPropertyLong("thumbnailHeight", value);
    }
    {
      List<String> value = dataClass.getCategories();
      if (value != null) {
        // The list is copied into a String array in the same order; an empty list gives a
        // zero-length array and a null list writes nothing.
        builder.setPropertyString("categories", value.toArray(new String[(0)]));
      }
    }
    {
      String value = dataClass.getAttributionText();
      if (value != null) {
        builder.setPropertyString("attributionText", value);
      }
    }
    {
      String value = dataClass.getTranscriptId();
      if (value != null) {
        builder.setPropertyString("transcriptId", value);
      }
    }
    return builder.build();
  }

  @Override
  public VideoItem fromGenericDocument(GenericDocument genericDoc,
      DocumentClassMappingContext documentClassMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String title;
    String[] titleCopy = genericDoc.getPropertyStringArray("title");
    if (titleCopy != null && titleCopy.length != 0) {
      title = titleCopy[0];
    } else {
      title = null;
    }
    long durationInSecond = genericDoc.getPropertyLong("durationInSecond");
    Uri thumbnailUri;
    GenericDocument thumbnailUriCopy = genericDoc.getPropertyDocument("thumbnailUri");
    // An absent thumbnail document yields null; otherwise the document is converted back using the
    // same mapping context.
    thumbnailUri = thumbnailUriCopy != null ? thumbnailUriCopy.toDocumentClass(Uri.class, documentClassMap) : null;
    // The narrowing cast keeps the low 32 bits; values written from an int are within range, so
    // they come back unchanged.
    int thumbnailWidth = (int) genericDoc.getPropertyLong("thumbnailWidth");
    int thumbnailHeight = (int) genericDoc.getPropertyLong("thumbnailHeight");
    List<String> categories;
    String[] categoriesCopy = genericDoc.getPropertyStringArray("categories");
    // Arrays.asList wraps the array in a fixed-size list, so categories cannot be added or
    // removed; a missing property becomes an immutable empty list rather than null.
    categories = categoriesCopy != null ? Arrays.asList(categoriesCopy) : Collections.<String>emptyList();
    String attributionText;
    String[] attributionTextCopy = genericDoc.getPropertyStringArray("attributionText");
    if (attributionTextCopy != null && attributionTextCopy.length != 0) {
      attributionText = attributionTextCopy[0];
    } else {
      attributionText = null;
    }
    String transcriptId;
    String[] transcriptIdCopy = genericDoc.getPropertyStringArray("transcriptId");
    if (transcriptIdCopy != null && transcriptIdCopy.length != 0) {
      // The transcript reference is held as a plain string, not as a nested Transcript document.
      transcriptId = transcriptIdCopy[0];
    } else {
      transcriptId = null;
    }
    // Argument order must follow the VideoItem constructor: title, duration, thumbnail Uri, width,
    // height, categories, attribution text, transcript id.
    return new VideoItem(namespace, id, title, durationInSecond, thumbnailUri, thumbnailWidth, thumbnailHeight, categories, attributionText, transcriptId);
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    // Uri is listed because thumbnailUri is the only nested document property.
    dependencies.add(Uri.class);
    return dependencies;
  }

  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    // No property here is indexed; categories is the only repeated property and the rest are
    // required.
    return new AppSearchSchema.Builder("com.google.android.appfunctions.schema.common.v1.video.VideoItem")
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("durationInSecond")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("thumbnailUri", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setShouldIndexNestedProperties(false)
        .build())
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("thumbnailWidth")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.LongPropertyConfig.Builder("thumbnailHeight")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.LongPropertyConfig.INDEXING_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("categories")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("attributionText")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("transcriptId")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REQUIRED)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .build();
  }
}
