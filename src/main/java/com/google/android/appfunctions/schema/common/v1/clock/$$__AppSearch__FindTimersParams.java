/*
 * Converts FindTimersParams to and from an i_2 generic document and declares its schema. label,
 * timerState and sortingOrder are strings that are skipped on write when null and read back as
 * null when absent. maxCount is an integer that is always written and is narrowed from long on
 * read. With no nested documents, the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.clock;

import androidx.annotation.NonNull;
import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindTimersParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.FindTimersParams";

  /**
   * Creates a generic document from a document instance of type FindTimersParams.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Narrows the argument to FindTimersParams; a wrong type throws ClassCastException before any
    // conversion.
    return toGenericDocument((FindTimersParams) dataClass);
  }

  /**
   * Creates a document instance of type FindTimersParams from a generic document.
   */
  @Override
  @NonNull
  public FindTimersParams fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    String label_ = null;
    // Only the first label string is used; a null or empty array leaves the field null.
    final String[] labelVal_ = genericDoc.w("label");
    if (labelVal_ != null && labelVal_.length != 0) {
      label_ = labelVal_[0];
    }
    String timerState_ = null;
    final String[] timerStateVal_ = genericDoc.w("timerState");
    if (timerStateVal_ != null && timerStateVal_.length != 0) {
      timerState_ = timerStateVal_[0];
    }
    // The cast keeps the low 32 bits of the long, so 10 stays 10 while 4294967306 also becomes 10.
    int maxCount_ = (int) genericDoc.s("maxCount");
    String sortingOrder_ = null;
    final String[] sortingOrderVal_ = genericDoc.w("sortingOrder");
    if (sortingOrderVal_ != null && sortingOrderVal_.length != 0) {
      sortingOrder_ = sortingOrderVal_[0];
    }
    // Arguments must keep the constructor's order: namespace, id, label, timerState, maxCount,
    // sortingOrder.
    return new FindTimersParams(
      namespace_,
      id_,
      label_,
      timerState_,
      maxCount_,
      sortingOrder_);
  }

  /**
   * Converts a document instance of type FindTimersParams into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final FindTimersParams document) throws
      AppSearchException {
    // The namespace, id and SCHEMA_NAME set here are what fromGenericDocument later reads back as
    // the identifiers.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    String label = document.getLabel();
    if (label != null) {
      builder_.j("label", label);
    }
    String timerState = document.getTimerState();
    if (timerState != null) {
      builder_.j("timerState", timerState);
    }
    // Added unconditionally, unlike the strings around it, so a default of 0 is stored as well.
    builder_.i("maxCount", document.getMaxCount());
    String sortingOrder = document.getSortingOrder();
    if (sortingOrder != null) {
      builder_.j("sortingOrder", sortingOrder);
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
   * Returns the AppSearch schema of type FindTimersParams.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // Property names here must match the strings passed to the builder and the reads in
    // fromGenericDocument.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.j_2.a_2("label")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.j_2.a_2("timerState")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.h_2.a_2("maxCount")
          .b(3)
          .c(0)
          .a())
        .a(
        new d_2.j_2.a_2("sortingOrder")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .b();
  }

  /**
   * Returns the document classes that FindTimersParams depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Immutable empty list, because every property of this type is a string or an integer.
    return Collections.emptyList();
  }
}
