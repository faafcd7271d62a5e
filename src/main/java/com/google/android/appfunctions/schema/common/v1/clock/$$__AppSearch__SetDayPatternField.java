package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a single DayPattern under the property name "value".
 */
public final class $$__AppSearch__SetDayPatternField implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternField";

  /**
   * Creates a generic document from a document instance of type SetDayPatternField.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    return toGenericDocument((SetDayPatternField) dataClass);
  }

  /**
   * Creates a document instance of type SetDayPatternField from a generic document.
   */
  @Override
  @NonNull
  public SetDayPatternField fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    DayPattern value_ = null;
    final i_2 valueVal_ = genericDoc.o("value");
    // Stays null when the property is absent.
    if (valueVal_ != null) {
      value_ = (DayPattern) valueVal_.D(DayPattern.class, registry);
    }
    return new SetDayPatternField(
      namespace_,
      id_,
      value_);
  }

  /**
   * Converts a document instance of type SetDayPatternField into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final SetDayPatternField document) throws
      AppSearchException {
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    DayPattern value = document.getValue();
    // A null value leaves the property out, so it reads back as null.
    if (value != null) {
      builder_.g("value", i_2.e(value));
    }
    return builder_.a();
  }

  /**
   * Returns the SchemaName associated with the Document.
   */
  @NonNull
  public String getSchemaName() {
    return SCHEMA_NAME;
  }

  /**
   * Returns the AppSearch schema of type SetDayPatternField.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // The nested type string must equal DayPattern's SCHEMA_NAME.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.e_2.a_2(
          "value",
          "com.google.android.appfunctions.schema.common.v1.clock.DayPattern")
          .b(3)
          .c(false)
          .a())
        .b();
  }

  /**
   * Returns the document classes that SetDayPatternField depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // DayPattern is the only dependency.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DayPattern.class);
    return dependencies;
  }
}
