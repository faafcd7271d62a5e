/*
 * Converts ShareFilesToNearbyDeviceParams objects to and from an i_2 document: a target id string
 * plus a list of nested Uri documents. On reading, each nested document is turned back into a Uri
 * through D with the caller's dependencyMap. On writing, each Uri is wrapped through i_2.e.
 * Because files refers to the Uri schema, getDependencyDocumentClasses reports Uri.class alongside
 * this schema.
 */
package com.google.android.appfunctions.schema.common.v1.nearbysharing;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.Uri;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__ShareFilesToNearbyDeviceParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.nearbysharing.ShareFilesToNearbyDeviceParams";

  @Override
  public i_2 toGenericDocument(Object obj) throws AppSearchException {
    return toGenericDocument((ShareFilesToNearbyDeviceParams) obj);
  }

  @Override
  public ShareFilesToNearbyDeviceParams fromGenericDocument(final i_2 document,
      final g_2 dependencyMap) throws AppSearchException {
    final String namespace = document.i();
    final String id = document.h();

    String param_targetDeviceId;
    String[] param_targetDeviceId_cp = document.w("targetDeviceId");
    if (param_targetDeviceId_cp == null || param_targetDeviceId_cp.length == 0) {
      param_targetDeviceId = null;
    } else {
      param_targetDeviceId = param_targetDeviceId_cp[0];
    }

    List<Uri> param_files;
    // p returns the nested documents stored under "files" as an array, one per Uri.
    i_2[] param_files_cp = document.p("files");
    // Only null is special-cased: a missing property yields an immutable Collections.emptyList(),
    // so callers must not add to it, while a zero-length array yields an empty mutable ArrayList.
    if (param_files_cp == null) {
      param_files = Collections.emptyList();
    } else {
      param_files = new ArrayList<Uri>(param_files_cp.length);
      for (int i = 0; i < param_files_cp.length; i++) {
        // Each element is decoded with the same dependencyMap, and the list keeps the array's
        // order, e.g. three stored documents give a list of size 3 in the same sequence.
        Uri elem_0 = (Uri) param_files_cp[i].D(Uri.class, dependencyMap);
        param_files.add(elem_0);
      }
    }

    ShareFilesToNearbyDeviceParams returnValue = new ShareFilesToNearbyDeviceParams(namespace, id, param_targetDeviceId, param_files);
    return returnValue;
  }

  public i_2 toGenericDocument(final ShareFilesToNearbyDeviceParams obj) throws
      AppSearchException {
    final i_2.a_2 builder =
        new i_2.a_2(obj.getNamespace(), obj.getId(), SCHEMA_NAME);
    if (obj.getTargetDeviceId() != null) {
      builder.j("targetDeviceId", obj.getTargetDeviceId());
    }
    // A null list is skipped, but an empty list is still passed to g as a zero-length array.
    if (obj.getFiles() != null) {
      // The array is sized from size() before the loop, and i fills it in iteration order, so the
      // stored order matches the list.
      i_2[] files_cp = new i_2[obj.getFiles().size()];
      int i = 0;
      for (Uri files_elem : obj.getFiles()) {
        files_cp[i++] = i_2.e(files_elem);
      }
      builder.g("files", files_cp);
    }
    return builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // Uri is listed because the files property in getSchema names the Uri schema type.
    List<Class<?>> result = new ArrayList<>();
    result.add(Uri.class);
    return result;
  }

  public d_2 getSchema() throws AppSearchException {
    final d_2.c_2 builder = new d_2.c_2(SCHEMA_NAME);
    builder.a(
        new d_2.j_2.a_2("targetDeviceId")
            .b(3)
            .e(0)
            .c(0)
            .d(0)
            .a());
    // The second argument must equal Uri's schema name, or the nested documents would not match
    // the declared type.
    builder.a(
        new d_2.e_2.a_2("files", "com.google.android.appfunctions.schema.common.v1.types.Uri")
            .b(1)
            .c(false)
            .a());
    return builder.b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
