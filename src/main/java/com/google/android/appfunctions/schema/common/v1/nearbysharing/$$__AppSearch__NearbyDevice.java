/*
 * Converts NearbyDevice objects to and from an i_2 document and defines its d_2 schema, which has
 * three string properties and one boolean. Reading takes the namespace and id, then the first
 * value of each property, or null when it is absent. Writing skips every null field, so a round
 * trip keeps nulls as nulls. The keys in the two conversion methods and getSchema must agree, and
 * no nested document types are involved.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__NearbyDevice implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.NearbyDevice";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    // Casts and delegates; an object of any other class throws ClassCastException.
    return toGenericDocument((NearbyDevice) obj);
  }

  @Override
  public NearbyDevice fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_nearbyDeviceId;
    // Keeps only the first string, so an array of several ids collapses to its first; null or
    // empty gives null.
    String[] param_nearbyDeviceId_cp = document.w("nearbyDeviceId");
    if (param_nearbyDeviceId_cp == null || param_nearbyDeviceId_cp.length == 0) {
      param_nearbyDeviceId = null;
    } else {
      param_nearbyDeviceId = param_nearbyDeviceId_cp[0];
    }

    String param_deviceName;
    String[] param_deviceName_cp = document.w("deviceName");
    if (param_deviceName_cp == null || param_deviceName_cp.length == 0) {
      param_deviceName = null;
    } else {
      param_deviceName = param_deviceName_cp[0];
    }

    String param_deviceType;
    String[] param_deviceType_cp = document.w("deviceType");
    if (param_deviceType_cp == null || param_deviceType_cp.length == 0) {
      param_deviceType = null;
    } else {
      param_deviceType = param_deviceType_cp[0];
    }

    Boolean param_isMyDevice;
    // Boxing the first boolean keeps "not stored" (null) apart from an explicit false.
    boolean[] param_isMyDevice_cp = document.m("isMyDevice");
    if (param_isMyDevice_cp == null || param_isMyDevice_cp.length == 0) {
      param_isMyDevice = null;
    } else {
      param_isMyDevice = param_isMyDevice_cp[0];
    }

    // Arguments are matched to NearbyDevice's constructor by position; nearbyDeviceId, deviceName
    // and deviceType are all Strings, so swapping two of them would still compile and silently mix
    // the fields up.
    NearbyDevice returnValue = new NearbyDevice(namespace, id, param_nearbyDeviceId, param_deviceName, param_deviceType, param_isMyDevice);
    return returnValue;
  }

  public i_2 toGenericDocument(final NearbyDevice obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    // Each property is written only when non-null, which mirrors the null-on-absent reads above.
    if (obj.getNearbyDeviceId() != null) {
      builder.j("nearbyDeviceId", obj.getNearbyDeviceId());
    }
    if (obj.getDeviceName() != null) {
      builder.j("deviceName", obj.getDeviceName());
    }
    if (obj.getDeviceType() != null) {
      builder.j("deviceType", obj.getDeviceType());
    }
    if (obj.isMyDevice() != null) {
      builder.e("isMyDevice", obj.isMyDevice());
    }
    return builder.a();
  }

  /**
   * Empty because none of the four properties refers to another document type.
   */
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    // nearbyDeviceId and deviceName pass 3 to b while deviceType and isMyDevice pass 2, yet both
    // conversion methods treat all four the same way.
    builder.a(
        new d_2.j_2.a_2("nearbyDeviceId")
            .b(3)
            .e(0)
            .c(0)
            .d(0)
            .a());
    builder.a(
        new d_2.j_2.a_2("deviceName")
            .b(3)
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
    return builder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
