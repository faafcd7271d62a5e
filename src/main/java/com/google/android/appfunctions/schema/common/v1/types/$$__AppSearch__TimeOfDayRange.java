/*
 * Converts TimeOfDayRange objects to and from GenericDocument, storing startTime and endTime as
 * two optional nested TimeOfDay documents. Each end is written only when non-null and is read back
 * through the ConverterRegistry, so either end or both may come back null. The two ends are
 * handled independently, with no comparison between them. getDependencyDocumentClasses names
 * TimeOfDay, the nested schema type that both properties use.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__TimeOfDayRange implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange";

  public $$__AppSearch__TimeOfDayRange() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.TimeOfDayRange";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // Both properties name the TimeOfDay converter's SCHEMA_NAME as their nested type, and fields
    // inside the nested documents are not indexed.
    builder.addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("startTime", "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay")
        .setCardinality(2) // optional
        .setShouldIndexNestedProperties(false)
        .build());
    builder.addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("endTime", "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay")
        .setCardinality(2) // optional
        .setShouldIndexNestedProperties(false)
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    // An object of any other class fails this cast with a ClassCastException.
    return toGenericDocument((TimeOfDayRange) instance);
  }

  public GenericDocument toGenericDocument(TimeOfDayRange klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    TimeOfDay startTime = klass.getStartTime();
    // A missing start leaves "startTime" unset; for example, a range with only an end produces a
    // document holding just "endTime".
    if(startTime != null) {
      GenericDocument startTimeConverted = GenericDocument.fromDocumentClass(startTime);
      builder.setPropertyDocument("startTime", startTimeConverted);
    }
    TimeOfDay endTime = klass.getEndTime();
    if(endTime != null) {
      GenericDocument endTimeConverted = GenericDocument.fromDocumentClass(endTime);
      builder.setPropertyDocument("endTime", endTimeConverted);
    }
    return builder.build();
  }

  @Override
  public TimeOfDayRange fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    GenericDocument startTimeDocument = genericDoc.getPropertyDocument("startTime");
    TimeOfDay startTime;
    startTime = null;
    GenericDocument defaultValue = startTimeDocument;
    if(defaultValue != null) {
      startTime = (TimeOfDay) defaultValue.toDocumentClass(TimeOfDay.class, registrySelf);
    }
    GenericDocument endTimeDocument = genericDoc.getPropertyDocument("endTime");
    TimeOfDay endTime;
    endTime = null;
    GenericDocument defaultValue1 = endTimeDocument;
    // An absent endTime leaves endTime null, whether or not startTime was found.
    if(defaultValue1 != null) {
      endTime = (TimeOfDay) defaultValue1.toDocumentClass(TimeOfDay.class, registrySelf);
    }
    return new TimeOfDayRange(namespace, id, startTime, endTime);
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(TimeOfDay.class);
    return dependencies;
  }
}
