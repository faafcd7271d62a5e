/*
 * Converts CreateTimerParams to and from an i_2 generic document and describes its schema. Three
 * string properties, label, timerState and externalId, are written only when non-null.
 * originalDurationMillis is a long that is written every time and read straight back with no null
 * handling. No property holds a nested document, so the dependency list is empty.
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

public final class $$__AppSearch__CreateTimerParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.clock.CreateTimerParams";

  /**
   * Creates a generic document from a document instance of type CreateTimerParams.
   */
  @Override
  @NonNull
  public i_2 toGenericDocument(@NonNull final Object dataClass) throws
      AppSearchException {
    // Casts the untyped argument and forwards it to the CreateTimerParams overload; a wrong type
    // throws ClassCastException.
    return toGenericDocument((CreateTimerParams) dataClass);
  }

  /**
   * Creates a document instance of type CreateTimerParams from a generic document.
   */
  @Override
  @NonNull
  public CreateTimerParams fromGenericDocument(@NonNull final i_2 genericDoc,
      @NonNull final g_2 registry) throws AppSearchException {
    String namespace_ = genericDoc.i();
    String id_ = genericDoc.h();
    String label_ = null;
    // As with the other string properties, only element 0 is used, and a null or empty array
    // leaves label null.
    final String[] labelVal_ = genericDoc.w("label");
    if (labelVal_ != null && labelVal_.length != 0) {
      label_ = labelVal_[0];
    }
    // The long is stored in the field exactly as read; no null or range check is applied.
    long originalDurationMillis_ = genericDoc.s("originalDurationMillis");
    String timerState_ = null;
    final String[] timerStateVal_ = genericDoc.w("timerState");
    if (timerStateVal_ != null && timerStateVal_.length != 0) {
      timerState_ = timerStateVal_[0];
    }
    String externalId_ = null;
    final String[] externalIdVal_ = genericDoc.w("externalId");
    if (externalIdVal_ != null && externalIdVal_.length != 0) {
      externalId_ = externalIdVal_[0];
    }
    return new CreateTimerParams(
      namespace_,
      id_,
      label_,
      originalDurationMillis_,
      timerState_,
      externalId_);
  }

  /**
   * Converts a document instance of type CreateTimerParams into a generic document.
   */
  @NonNull
  public i_2 toGenericDocument(@NonNull final CreateTimerParams document) throws
      AppSearchException {
    // Each document gets the caller's namespace and id plus SCHEMA_NAME, so fromGenericDocument
    // can restore both identifiers.
    i_2.a_2 builder_ = new i_2.a_2(document.getNamespace(), document.getId(), SCHEMA_NAME);
    String label = document.getLabel();
    if (label != null) {
      builder_.j("label", label);
    }
    // Written with no null check, so every document built here carries originalDurationMillis,
    // even when its value is 0.
    builder_.i("originalDurationMillis", document.getOriginalDurationMillis());
    String timerState = document.getTimerState();
    if (timerState != null) {
      builder_.j("timerState", timerState);
    }
    String externalId = document.getExternalId();
    if (externalId != null) {
      builder_.j("externalId", externalId);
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
   * Returns the AppSearch schema of type CreateTimerParams.
   */
  @NonNull
  public d_2 getSchema() throws AppSearchException {
    // Lists label, originalDurationMillis, timerState and externalId under the same names the
    // conversion methods use.
    return new d_2.c_2(SCHEMA_NAME)
        .a(
        new d_2.j_2.a_2("label")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.h_2.a_2("originalDurationMillis")
          .b(3)
          .c(0)
          .a())
        .a(
        new d_2.j_2.a_2("timerState")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .a(
        new d_2.j_2.a_2("externalId")
          .b(2)
          .e(0)
          .c(0)
          .d(0)
          .a())
        .b();
  }

  /**
   * Returns the document classes that CreateTimerParams depends on.
   */
  @NonNull
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Returns the shared immutable empty list, because none of this type's properties is a nested
    // document.
    return Collections.emptyList();
  }
}
