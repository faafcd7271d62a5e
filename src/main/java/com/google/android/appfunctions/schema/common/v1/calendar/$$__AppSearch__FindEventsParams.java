/*
 * Converts FindEventsParams to and from its document and declares its schema. Unlike
 * CreateEventParams, both dates are optional here. Each nested DateTime is written only when
 * present and read back as null when the document lacks it, while maxCount is always written.
 */
package com.google.android.appfunctions.schema.common.v1.calendar;

import static com.google.android.appfunctions.schema.common.v1.calendar.$$__AppSearch__Event.first;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

/** Converts FindEventsParams to and from its document; the optional dates are nested DateTimes. */
public final class $$__AppSearch__FindEventsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.calendar.FindEventsParams";

  @Override
  public i_2 toGenericDocument(Object o) throws AppSearchException {
    FindEventsParams p = (FindEventsParams) o;
    i_2.a_2 b = new i_2.a_2(p.getNamespace(), p.getId(), SCHEMA_NAME);
    if (p.getQuery() != null) b.j("query", p.getQuery());
    if (p.getStartDate() != null) b.g("startDate", i_2.e(p.getStartDate()));
    if (p.getEndDate() != null) b.g("endDate", i_2.e(p.getEndDate()));
    b.i("maxCount", p.getMaxCount());
    return b.a();
  }

  @Override
  public FindEventsParams fromGenericDocument(i_2 g, g_2 context) throws AppSearchException {
    // The nested documents are fetched first so that a missing date can be checked for null before
    // it is converted to DateTime.
    i_2 start = g.o("startDate");
    i_2 end = g.o("endDate");
    // maxCount is cast to int to match the constructor's Int parameter.
    return new FindEventsParams(g.i(), g.h(), first(g.w("query")),
        start == null ? null : start.D(DateTime.class, context), end == null ? null : end.D(DateTime.class, context),
        (int) g.s("maxCount"));
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.singletonList(DateTime.class);
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    String dateTime = "com.google.android.appfunctions.schema.common.v1.types.DateTime";
    // startDate and endDate get b(2) here, not b(3) as in CreateEventParams, matching the
    // conditional writes in toGenericDocument; maxCount, which is always written, gets b(3).
    return new d_2.c_2(SCHEMA_NAME)
        .a(new d_2.j_2.a_2("query").b(2).a())
        .a(new d_2.e_2.a_2("startDate", dateTime).b(2).a())
        .a(new d_2.e_2.a_2("endDate", dateTime).b(2).a())
        .a(new d_2.h_2.a_2("maxCount").b(3).a())
        .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
