/*
 * Converts FindEmailsParams between the object and an i_2 document typed SCHEMA_NAME. It carries a
 * query string, two DateTime bounds held as nested documents, two Boolean flags, three string
 * lists and a maxCount number. Single values keep only the first stored element and are null when
 * absent. Lists become empty rather than null. Dates and flags are null when absent, and maxCount
 * is always present. getDependencyDocumentClasses lists DateTime because startTime and endTime are
 * nested DateTime documents.
 */
package com.google.android.appfunctions.schema.common.v1.email;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import j.d_2;
import j.e_2;
import j.g_2;
import j.i_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Converts {@link FindEmailsParams} objects to and from generic documents.
 */
public final class $$__AppSearch__FindEmailsParams implements e_2 {
  public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.email.FindEmailsParams";

  @Override
  public i_2 toGenericDocument(Object _instance) throws AppSearchException {
    // Any argument that is not a FindEmailsParams fails this cast with ClassCastException.
    return toGenericDocument((FindEmailsParams) _instance);
  }

  @Override
  public FindEmailsParams fromGenericDocument(i_2 _doc, g_2 context) throws AppSearchException {
    String namespace = _doc.i();
    String id = _doc.h();
    String query = null;
    String[] queryCopy = _doc.w("query");
    if (queryCopy != null) {
    if (queryCopy.length != 0) {
    // Only the first value is used: {"x","y"} gives query "x". A null or empty array leaves query
    // null.
    query = queryCopy[0];
    }
    }
    i_2 startTimeDoc = _doc.o("startTime");
    DateTime startTime;
    if (startTimeDoc != null) {
    // startTime is the DateTime that D yields for the nested document under "startTime", using the
    // caller's context. No nested document means startTime is null.
    startTime = (DateTime) startTimeDoc.D(DateTime.class, context);
    }
    else {
    startTime = null;
    }
    i_2 endTimeDoc = _doc.o("endTime");
    DateTime endTime;
    if (endTimeDoc != null) {
    endTime = (DateTime) endTimeDoc.D(DateTime.class, context);
    }
    else {
    endTime = null;
    }
    Boolean sent = null;
    boolean[] sentCopy = _doc.m("sent");
    if (sentCopy != null) {
    if (sentCopy.length != 0) {
    // The first element of the boolean array is autoboxed. A null or empty array leaves sent null,
    // so sent and read can each be true, false or unset.
    sent = sentCopy[0];
    }
    }
    Boolean read = null;
    boolean[] readCopy = _doc.m("read");
    if (readCopy != null) {
    if (readCopy.length != 0) {
    read = readCopy[0];
    }
    }
    List<String> senderIds;
    String[] senderIdsCopy = _doc.w("senderIds");
    if (senderIdsCopy != null) {
      // Arrays.asList wraps the array as a fixed-size list, and a null array gives an immutable
      // empty list, so senderIds, recipientIds and labels are never null.
      senderIds = Arrays.asList(senderIdsCopy);
    }
    else {
      senderIds = Collections.emptyList();
    }
    List<String> recipientIds;
    String[] recipientIdsCopy = _doc.w("recipientIds");
    if (recipientIdsCopy != null) {
      recipientIds = Arrays.asList(recipientIdsCopy);
    }
    else {
      recipientIds = Collections.emptyList();
    }
    List<String> labels;
    String[] labelsCopy = _doc.w("labels");
    if (labelsCopy != null) {
      labels = Arrays.asList(labelsCopy);
    }
    else {
      labels = Collections.emptyList();
    }
    // maxCount gets no null or length check. Whatever s returns is narrowed by the (int) cast.
    int maxCount = (int) _doc.s("maxCount");
    // The eleven arguments are positional. startTime and endTime share a type, so swapping them
    // here would still compile.
    FindEmailsParams _instance = new FindEmailsParams(namespace, id, query, startTime, endTime, sent, read, senderIds, recipientIds, labels, maxCount);
    return _instance;
  }

  public i_2 toGenericDocument(FindEmailsParams _instance) throws AppSearchException {
    i_2.a_2 _builder = new i_2.a_2(_instance.getNamespace(), _instance.getId(), SCHEMA_NAME);
    if (_instance.getQuery() != null) {
    _builder.j("query",_instance.getQuery());
    }
    if (_instance.getStartTime() != null) {
    // Each bound is passed through i_2.e and stored with g under the same key that
    // fromGenericDocument reads back with o.
    _builder.g("startTime",i_2.e(_instance.getStartTime()));
    }
    if (_instance.getEndTime() != null) {
    _builder.g("endTime",i_2.e(_instance.getEndTime()));
    }
    if (_instance.getSent() != null) {
    _builder.e("sent",_instance.getSent());
    }
    if (_instance.getRead() != null) {
    _builder.e("read",_instance.getRead());
    }
    if (_instance.getSenderIds() != null) {
    _builder.j("senderIds",_instance.getSenderIds().toArray(new String[0]));
    }
    if (_instance.getRecipientIds() != null) {
    _builder.j("recipientIds",_instance.getRecipientIds().toArray(new String[0]));
    }
    if (_instance.getLabels() != null) {
    _builder.j("labels",_instance.getLabels().toArray(new String[0]));
    }
    // Written unconditionally, unlike every other field in this method.
    _builder.i("maxCount",_instance.getMaxCount());
    return _builder.a();
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    // A new ArrayList is created on each call, so changes made by a caller do not carry over to
    // later calls.
    List<Class<?>> dependencies = new ArrayList<>();
    dependencies.add(DateTime.class);
    return dependencies;
  }

  public d_2 getSchema() throws AppSearchException {
    // The nested type name for startTime and endTime is the fully qualified name of the imported
    // DateTime class, written as a literal.
    return new d_2.c_2(SCHEMA_NAME)
      .a(new d_2.j_2.a_2("query")
      .b(2)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.e_2.a_2("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .b(2)
      .c(false)
      .a())
      .a(new d_2.e_2.a_2("endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime")
      .b(2)
      .c(false)
      .a())
      .a(new d_2.b_2.a_2("sent")
      .b(2)
      .a())
      .a(new d_2.b_2.a_2("read")
      .b(2)
      .a())
      .a(new d_2.j_2.a_2("senderIds")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("recipientIds")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.j_2.a_2("labels")
      .b(1)
      .e(0)
      .c(0)
      .d(0)
      .a())
      .a(new d_2.h_2.a_2("maxCount")
      .b(3)
      .c(0)
      .a())
      .b();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
