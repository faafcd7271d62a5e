/*
 * Converts SetDayPatternListField, whose single property value is a list of DayPattern, to and
 * from an i_2 generic document. On write, each list element becomes a nested document in an array
 * of the same length and order. On read, each array element is converted back in order with the
 * registry. A missing array yields an empty list rather than null.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class $$__AppSearch__SetDayPatternListField implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.SetDayPatternListField";

  /**
   * Creates a generic document from a document instance of type SetDayPatternListField.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Casts to SetDayPatternListField and forwards; any other type throws ClassCastException.
    return toGenericDocument((SetDayPatternListField) dataClass);
  }

  /**
   * Creates a document instance of type SetDayPatternListField from a generic document.
   */
  @Override
  @NonNull
  public SetDayPatternListField fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    // Starts as the shared immutable empty list, which is what the field receives when no array is
    // present.
    List<DayPattern> value_ = Collections.emptyList();
    final i_2[] valueVal_ = genericDoc.p("value");
    if (valueVal_ != null) {
      // The list is sized to the array, and elements are converted in index order, so the first
      // nested document becomes the first DayPattern.
      value_ = new ArrayList<>(valueVal_.length);
      for (int i = 0; i < valueVal_.length; i++) {
        value_.add(
          (DayPattern) valueVal_[i]
            .D(DayPattern.class, registry));
      }
    }
    return new SetDayPatternListField(
      namespace_,
      id_,
      value_);
  }

  /**
   * Converts a document instance of type SetDayPatternListField into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(
      @NonNull final SetDayPatternListField document) throws AppSearchException {
    // The value property is written only when the list is non-null; an empty list still writes a
    // zero-length array.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    List<DayPattern> value = document.getValue();
    if (value != null) {
      // The array is sized from value.size() and filled in iteration order; a list of three
      // patterns fills indices 0 to 2.
      i_2[] rawProp_ = new i_2[value.size()];
      Iterator<DayPattern> iterator = value.iterator();
      int i = 0;
      while (iterator.hasNext()) {
        rawProp_[i] = i_2.e(iterator.next());
        i++;
      }
      builder_.g("value", rawProp_);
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
   * Returns the AppSearch schema of type SetDayPatternListField.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // The nested type string must match $$__AppSearch__DayPattern.SCHEMA_NAME for the list
    // elements to resolve.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.e_2.a_2(
          "value",
          "com.google.android.appfunctions.schema.common.v1.clock.DayPattern")
          .b(1)
          .c(false)
          .a())
        .b();
  }

  /**
   * Returns the document classes that SetDayPatternListField depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // DayPattern is the element type of value, so it is the one dependency.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DayPattern.class);
    return dependencies;
  }
}
