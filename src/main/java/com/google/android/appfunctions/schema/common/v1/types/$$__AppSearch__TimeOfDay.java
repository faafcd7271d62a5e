/*
 * Converts TimeOfDay objects to and from GenericDocument under a schema of four long properties:
 * hours, minutes, seconds and nanos. Writing widens each int getter result to a long property.
 * Reading takes each long back and narrows it to int before calling the TimeOfDay constructor. No
 * nested documents are involved, so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__TimeOfDay implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay";

  public $$__AppSearch__TimeOfDay() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.TimeOfDay";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // These property names must stay identical to the keys used in toGenericDocument and
    // fromGenericDocument, since both sides look values up by these strings.
    builder.addProperty(new AppSearchSchema.LongPropertyConfig.Builder("hours")
        .setCardinality(3) // required
        .setIndexingType(0) // none
        .build());
    builder.addProperty(new AppSearchSchema.LongPropertyConfig.Builder("minutes")
        .setCardinality(3) // required
        .setIndexingType(0) // none
        .build());
    builder.addProperty(new AppSearchSchema.LongPropertyConfig.Builder("seconds")
        .setCardinality(3) // required
        .setIndexingType(0) // none
        .build());
    builder.addProperty(new AppSearchSchema.LongPropertyConfig.Builder("nanos")
        .setCardinality(3) // required
        .setIndexingType(0) // none
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    return toGenericDocument((TimeOfDay) instance);
  }

  public GenericDocument toGenericDocument(TimeOfDay klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    // Each int is widened to long without change; for example, hours 13 is stored as 13L.
    int hours = klass.getHours();
    builder.setPropertyLong("hours", hours);
    int minutes = klass.getMinutes();
    builder.setPropertyLong("minutes", minutes);
    int seconds = klass.getSeconds();
    builder.setPropertyLong("seconds", seconds);
    int nanos = klass.getNanos();
    builder.setPropertyLong("nanos", nanos);
    return builder.build();
  }

  @Override
  public TimeOfDay fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    int hours;
    // The (int) cast keeps only the low 32 bits of the stored long. Values written by
    // toGenericDocument fit, so 13L reads back as 13. Passing through the long mandatoryValue and
    // casting again leaves the value unchanged.
    int currentDefaultValue = (int) genericDoc.getPropertyLong("hours");
    long mandatoryValue = currentDefaultValue;
    hours = (int) mandatoryValue;
    int minutes;
    int currentDefaultValue1 = (int) genericDoc.getPropertyLong("minutes");
    long mandatoryValue1 = currentDefaultValue1;
    minutes = (int) mandatoryValue1;
    int seconds;
    int currentDefaultValue2 = (int) genericDoc.getPropertyLong("seconds");
    long mandatoryValue2 = currentDefaultValue2;
    seconds = (int) mandatoryValue2;
    int nanos;
    int currentDefaultValue3 = (int) genericDoc.getPropertyLong("nanos");
    long mandatoryValue3 = currentDefaultValue3;
    nanos = (int) mandatoryValue3;
    // The constructor takes its arguments in the order hours, minutes, seconds, nanos, matching
    // the order in which the fields were read.
    return new TimeOfDay(namespace, id, hours, minutes, seconds, nanos);
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // TimeOfDay holds only long properties, so it depends on no other document classes.
    return Collections.emptyList();
  }
}
