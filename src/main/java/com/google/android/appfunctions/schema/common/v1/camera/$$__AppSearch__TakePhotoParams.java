/*
 * Converts TakePhotoParams to and from a generic document that carries one optional delaySeconds
 * property, and declares a schema holding just that property.
 */
package com.google.android.appfunctions.schema.common.v1.camera;

import androidx.appsearch.exceptions.AppSearchException;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__TakePhotoParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.camera.TakePhotoParams";

  @Override
  public i_2 toGenericDocument(Object __o) throws AppSearchException {
    return toGenericDocument((TakePhotoParams) __o);
  }

  @Override
  public TakePhotoParams fromGenericDocument(i_2 __g, g_2 __context) throws AppSearchException {
    String namespace = __g.i();
    String id = __g.h();
    long[] delaySeconds	= __g.t("delaySeconds");
    // The value comes back as a long array; only the first element is used, narrowed by an int
    // cast, so 4294967301 reads as 5. A null or empty array gives null.
    Integer delaySecondsConv = delaySeconds==null || delaySeconds.length == 0 ? null : Integer.valueOf((int) delaySeconds[0]);
    return new TakePhotoParams(namespace,id,delaySecondsConv);
  }

  public i_2 toGenericDocument(TakePhotoParams __o) throws AppSearchException {
    i_2.a_2 builder = new i_2.a_2(__o.getNamespace(), __o.getId(), SCHEMA_NAME);
    Integer delaySeconds	= __o.getDelaySeconds();
    if (delaySeconds != null) {
      // Written only when non-null, so after a round trip an absent property and a null delay look
      // the same.
      builder.i("delaySeconds",(int) (delaySeconds));}
    return builder.a();
  }

  @Override
  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }

  @Override
  public d_2 getSchema() throws AppSearchException {
    return new d_2.c_2(SCHEMA_NAME)
     .a(new d_2.h_2.a_2("delaySeconds")
      .b(2)
      .c(0)
      .a())
     .b();
  }

  @Override
  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
