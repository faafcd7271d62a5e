/*
 * Converts File objects to and from generic documents under SCHEMA_NAME, storing name as a string
 * property and dateCreated as a nested DateTime document. fromGenericDocument reads back the same
 * two property names that toGenericDocument writes and getSchema declares.
 * getDependencyDocumentClasses names DateTime because dateCreated refers to that type.
 */
package com.google.android.appfunctions.schema.common.v1.files;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppRefreshHelper;
import appsearch.AppSearchSchema;
import appsearch.DocumentContext;
import appsearch.DocumentFactory;

import java.util.ArrayList;
import java.util.List;

/** DocumentFactory for {@link File}. */
public final class $$__AppSearch__File implements DocumentFactory {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.files.File";

  @Override
  public AppRefreshHelper toGenericDocument(Object input) throws AppSearchException {
    // Casts and delegates to the typed overload; any other input type throws ClassCastException.
    return toGenericDocument((File) input);
  }

  @Override
  public File fromGenericDocument(
      AppRefreshHelper doc, DocumentContext documentContext) throws AppSearchException {
    String namespace = doc.getNamespace();
    String id = doc.getId();
    String[] nameArray = doc.getPropertyStringArray("name");
    // Only the first name value is used, and a missing or empty array gives null.
    String name_ = nameArray == null || nameArray.length == 0 ? null : nameArray[0];
    AppRefreshHelper dateCreatedDoc = doc.getPropertyDocument("dateCreated");
    // dateCreated is rebuilt through documentContext, or left null when the child document is
    // absent.
    DateTime dateCreated_ = dateCreatedDoc == null ? null : dateCreatedDoc.toDocumentClass(DateTime.class, documentContext);
    return new File(namespace, id, name_, dateCreated_);
  }

  public AppRefreshHelper toGenericDocument(File data) throws AppSearchException {
    AppRefreshHelper.Builder builder = new AppRefreshHelper.Builder(data.getNamespace(), data.getId(), SCHEMA_NAME);
    // Null fields are left out of the document rather than written, so they read back as null.
    if (data.getName() != null) {
      builder.setPropertyString("name", data.getName());
    }
    if (data.getDateCreated() != null) {
      builder.setPropertyDocument("dateCreated", AppRefreshHelper.toDocument(data.getDateCreated()));
    }
    return builder.build();
  }

  /**
   * Lists DateTime because the dateCreated property refers to it; a new list is built on each
   * call.
   */
  public List<Class<?>> getDependencyDocumentClasses()
      throws AppSearchException {
    List<Class<?>> list = new ArrayList<>();
    list.add(DateTime.class);
    return list;
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    return new AppSearchSchema.Builder(SCHEMA_NAME)
    .addProperty(new AppSearchSchema.StringPropertyConfig.Builder("name").setCardinality(3).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build())
    .addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("dateCreated", "com.google.android.appfunctions.schema.common.v1.types.DateTime").setCardinality(3).setShouldIndexNestedProperties(false).build())
    .build();
  }

  public String getSchemaName() {
    return SCHEMA_NAME;
  }
}
