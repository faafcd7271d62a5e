/*
 * Converts Date objects, which hold namespace, id and three int fields (year, month and day), to
 * and from i_2 documents under SCHEMA_NAME, and builds their d_2 schema. No property holds a
 * nested document, so getDependencyDocumentClasses returns an empty list.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.List;

public final class $$__AppSearch__Date implements e_2 {

  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Date";

  @Override
  public i_2 toGenericDocument(Object arg) throws AppSearchException {
    return toGenericDocument((Date) arg);
  }

  @Override
  public Date fromGenericDocument(i_2 genericDoc, g_2 context)
      throws AppSearchException {
    final String namespace = genericDoc.i();
    final String id = genericDoc.h();
    int propYear;
    // Each field is narrowed to int by a cast. Unlike the string reads in the sibling converters,
    // there is no null or empty check here, so an absent property takes whatever s returns for it.
    propYear = (int) genericDoc.s("year");
    int propMonth;
    propMonth = (int) genericDoc.s("month");
    int propDay;
    propDay = (int) genericDoc.s("day");
    Date document = new Date(namespace, id, propYear, propMonth, propDay);
    return document;
  }

  public i_2 toGenericDocument(Date document) throws AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(
            document.getNamespace(), document.getId(), SCHEMA_NAME);
    {
      final int propYearCopy = document.getYear();
      // The ints are primitives and are always written, so a month of 0 is stored as 0, not
      // omitted.
      builder.i("year", /*values=*/ propYearCopy);
    }
    {
      final int propMonthCopy = document.getMonth();
      builder.i("month", /*values=*/ propMonthCopy);
    }
    {
      final int propDayCopy = document.getDay();
      builder.i("day", /*values=*/ propDayCopy);
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Empty because no property holds a nested document type.
    return java.util.Collections.emptyList();
  }

  /**
   * All three int properties pass 3 to b and 0 to c, so their settings are identical.
   */
  public d_2 getSchema() throws AppSearchException {
    // b() sets the cardinality: 1 repeated, 2 optional, 3 required
    return new d_2.c_2(SCHEMA_NAME)
        .a(
            new d_2.h_2.a_2("year")
                .b(3)
                .c(0)
                .a())
        .a(
            new d_2.h_2.a_2("month")
                .b(3)
                .c(0)
                .a())
        .a(
            new d_2.h_2.a_2("day")
                .b(3)
                .c(0)
                .a())
        .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
