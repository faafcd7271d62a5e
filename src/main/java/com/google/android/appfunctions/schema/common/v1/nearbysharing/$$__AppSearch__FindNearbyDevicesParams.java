/*
 * Converts FindNearbyDevicesParams objects to and from an i_2 document and builds the matching d_2
 * schema. fromGenericDocument reads the namespace and id, then each property under the same string
 * key that toGenericDocument writes, so the keys in both methods and in getSchema must stay
 * identical. The four nullable fields are written only when non-null and are read back as null
 * when absent or empty. maxCount is written and read with no null check. No property holds a
 * nested document, so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindNearbyDevicesParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.FindNearbyDevicesParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    // Only casts and delegates to the typed overload; an argument of any other class throws
    // ClassCastException.
    return toGenericDocument((FindNearbyDevicesParams) obj);
  }

  @Override
  public FindNearbyDevicesParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_query;
    // w returns every string stored under the key, but only the first is kept, so ["a","b"] reads
    // back as "a", and a null or zero-length array gives null.
    String[] param_query_cp = document.w("query");
    if (param_query_cp == null || param_query_cp.length == 0) {
      param_query = null;
    } else {
      param_query = param_query_cp[0];
    }

    String param_deviceType;
    String[] param_deviceType_cp = document.w("deviceType");
    if (param_deviceType_cp == null || param_deviceType_cp.length == 0) {
      param_deviceType = null;
    } else {
      param_deviceType = param_deviceType_cp[0];
    }

    Boolean param_isMyDevice;
    // The first boolean is boxed into a Boolean so that an absent value stays null instead of
    // becoming false.
    boolean[] param_isMyDevice_cp = document.m("isMyDevice");
    if (param_isMyDevice_cp == null || param_isMyDevice_cp.length == 0) {
      param_isMyDevice = null;
    } else {
      param_isMyDevice = param_isMyDevice_cp[0];
    }

    Long param_maxSearchTimeMillis;
    // The first long is boxed into a Long, so an absent time limit reads back as null rather than
    // 0.
    long[] param_maxSearchTimeMillis_cp = document.t("maxSearchTimeMillis");
    if (param_maxSearchTimeMillis_cp == null || param_maxSearchTimeMillis_cp.length == 0) {
      param_maxSearchTimeMillis = null;
    } else {
      param_maxSearchTimeMillis = param_maxSearchTimeMillis_cp[0];
    }

    // Unlike the other fields, maxCount has no null or empty branch; whatever s returns is
    // narrowed to int by the cast.
    int param_maxCount = (int) document.s("maxCount");

    FindNearbyDevicesParams returnValue = new FindNearbyDevicesParams(namespace, id, param_query, param_deviceType, param_isMyDevice, param_maxSearchTimeMillis, param_maxCount);
    return returnValue;
  }

  public i_2 toGenericDocument(final FindNearbyDevicesParams obj) throws
      AppSearchException {
    // The builder gets the object's namespace and id plus SCHEMA_NAME, so the written document
    // carries the identity that i() and h() return on the way back.
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    // Null fields are skipped rather than written, which is why the reader has to map a missing
    // property back to null.
    if (obj.getQuery() != null) {
      builder.j("query", obj.getQuery());
    }
    if (obj.getDeviceType() != null) {
      builder.j("deviceType", obj.getDeviceType());
    }
    if (obj.isMyDevice() != null) {
      builder.e("isMyDevice", obj.isMyDevice());
    }
    if (obj.getMaxSearchTimeMillis() != null) {
      builder.i("maxSearchTimeMillis", obj.getMaxSearchTimeMillis());
    }
    // maxCount is always written, matching the unconditional read in fromGenericDocument.
    builder.i("maxCount", obj.getMaxCount());
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    // Each property name registered here must equal the key used in both conversion methods; the
    // builder class differs by value kind (string, boolean, long).
    builder.a(
        new d_2.j_2.a_2("query")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    builder.a(
        new d_2.j_2.a_2("deviceType")
            .b(2)
            .e(0)
            .c(0)
            .d(0)
            .a());
    builder.a(
        new d_2.b_2.a_2("isMyDevice")
            .b(2)
            .a());
    builder.a(
        new d_2.h_2.a_2("maxSearchTimeMillis")
            .b(2)
            .c(0)
            .a());
    // maxCount is set up like maxSearchTimeMillis except that it passes 3 to b instead of 2, the
    // one schema difference between the always-written field and the conditionally written ones.
    builder.a(
        new d_2.h_2.a_2("maxCount")
            .b(3)
            .c(0)
            .a());
    return builder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
