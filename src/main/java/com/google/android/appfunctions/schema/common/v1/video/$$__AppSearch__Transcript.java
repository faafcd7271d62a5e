package com.google.android.appfunctions.schema.common.v1.video;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentClassMappingContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Transcript implements DocumentClassFactory {
  /** Schema name this class represents. */
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.video.Transcript";

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  @Override
  public GenericDocument toGenericDocument(Object dataClass) throws AppSearchException {
    // Casting fails with ClassCastException for any other type.
    return toGenericDocument((Transcript) dataClass);
  }

  public GenericDocument toGenericDocument(Transcript dataClass) throws AppSearchException {
    GenericDocument.Builder<?> builder = new GenericDocument.Builder<>(
      dataClass.getNamespace(), dataClass.getId(), SCHEMA_NAME);
    {
      Uri value = dataClass.getContent();
      if (value != null) {
        // The Uri is converted through its own document class factory and nested as a child
        // document.
        builder.setPropertyDocument("content", GenericDocument.fromDocumentClass(value));
      }
    }
    {
      String value = dataClass.getText();
      if (value != null) {
        builder.setPropertyString("text", value);
      }
    }
    {
      List<TimedText> value = dataClass.getTimedText();
      // A null list is omitted entirely, while an empty list produces a zero-length document
      // array.
      if (value != null) {
        GenericDocument[] propertyDoc = new GenericDocument[value.size()];
        int i = 0;
        // Fills the array in list order with a separate index because the list is iterated rather
        // than indexed; three items land at positions 0, 1 and 2.
        for (TimedText itemTimedText : value) {
          GenericDocument genericDoc = GenericDocument.fromDocumentClass(itemTimedText);
          propertyDoc[i] = genericDoc;
          i++;
        }
        builder.setPropertyDocument("timedText", propertyDoc);
      }
    }
    return builder.build();
  }

  @Override
  public Transcript fromGenericDocument(GenericDocument genericDoc,
      DocumentClassMappingContext documentClassMap) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    Uri content;
    GenericDocument contentCopy = genericDoc.getPropertyDocument("content");
    // The mapping context is passed down so the nested Uri document can be turned back into its
    // data class.
    content = contentCopy != null ? contentCopy.toDocumentClass(Uri.class, documentClassMap) : null;
    String text;
    String[] textCopy = genericDoc.getPropertyStringArray("text");
    if (textCopy != null && textCopy.length != 0) {
      text = textCopy[0];
    } else {
      text = null;
    }
    List<TimedText> timedText;
    GenericDocument[] timedTextDocument = genericDoc.getPropertyDocumentArray("timedText");
    // When the property is missing, an empty list is used instead of null, so a transcript written
    // with a null timed-text list reads back with an empty one.
    if (timedTextDocument != null) {
      timedText = new ArrayList<>(timedTextDocument.length);
      for (int i = 0; i < timedTextDocument.length; i++) {
        // Items are converted in stored order; if any conversion throws AppSearchException, it
        // propagates from here and no Transcript is built.
        TimedText item = timedTextDocument[i].toDocumentClass(TimedText.class, documentClassMap);
        timedText.add(item);
      }
    } else {
      timedText = Collections.emptyList();
    }
    return new Transcript(namespace, id, content, text, timedText);
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // A new mutable list is built on each call.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(Uri.class);
    dependencies.add(TimedText.class);
    return dependencies;
  }

  @Override
  public AppSearchSchema getSchema() throws AppSearchException {
    return new AppSearchSchema.Builder("com.google.android.appfunctions.schema.common.v1.video.Transcript")
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("content", "com.google.android.appfunctions.schema.common.v1.types.Uri")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setShouldIndexNestedProperties(false)
        .build())
      .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("text")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_OPTIONAL)
        .setIndexingType(AppSearchSchema.StringPropertyConfig.INDEXING_TYPE_NONE)
        .setTokenizerType(AppSearchSchema.StringPropertyConfig.TOKENIZER_TYPE_NONE)
        .setJoinableValueType(AppSearchSchema.StringPropertyConfig.JOINABLE_VALUE_TYPE_NONE)
        .build())
      .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("timedText", "com.google.android.appfunctions.schema.common.v1.video.TimedText")
        .setCardinality(AppSearchSchema.PropertyConfig.CARDINALITY_REPEATED)
        .setShouldIndexNestedProperties(false)
        .build())
      .build();
  }
}
