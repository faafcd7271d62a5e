/*
 * Converts Uri objects to and from GenericDocument under a schema with one string property, "uri".
 * Writing stores the string only when it is non-null. Reading takes the first stored string, or
 * null when there is none, and passes the namespace, the id and that string to the Uri
 * constructor. Uri holds no nested documents, so its dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.types;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.ConverterRegistry;
import appsearch.DocumentConverter;
import appsearch.GenericDocument;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__Uri implements DocumentConverter {
  public static final String SCHEMA_NAME =
      "com.google.android.appfunctions.schema.common.v1.types.Uri";

  public $$__AppSearch__Uri() {
  }

  public String getSchemaName() {
    return "com.google.android.appfunctions.schema.common.v1.types.Uri";
  }

  public AppSearchSchema getSchema() throws AppSearchException {
    AppSearchSchema.Builder builder = new AppSearchSchema.Builder(SCHEMA_NAME);
    // The property name "uri" must match the keys used in toGenericDocument and
    // fromGenericDocument.
    builder.addProperty(new AppSearchSchema.StringPropertyConfig.Builder("uri")
        .setCardinality(3) // required
        .setTokenizerType(0) // none
        .setIndexingType(0) // none
        .setJoinableValueType(0) // none
        .build());
    return builder.build();
  }

  @Override
  public GenericDocument toGenericDocument(Object instance) throws AppSearchException {
    return toGenericDocument((Uri) instance);
  }

  public GenericDocument toGenericDocument(Uri klass) throws AppSearchException {
    GenericDocument.Builder builder = new GenericDocument.Builder(klass.getNamespace(), klass.getId(), SCHEMA_NAME);
    String uri = klass.getUri();
    // A null string leaves "uri" unset, and an unset "uri" reads back as null.
    if(uri != null) {
      builder.setPropertyString("uri", uri);
    }
    return builder.build();
  }

  @Override
  public Uri fromGenericDocument(GenericDocument genericDoc, ConverterRegistry registrySelf) throws AppSearchException {
    String namespace = genericDoc.getNamespace();
    String id = genericDoc.getId();
    String[] uriArray = genericDoc.getPropertyStringArray("uri");
    String uri;
    String currentDefaultValue = null;
    // Only index 0 is used: a stored array {"x", "y"} yields "x", and a null or empty array yields
    // null.
    String mandatoryValue = (uriArray == null || uriArray.length == 0) ? currentDefaultValue : uriArray[0];
    uri = mandatoryValue;
    return new Uri(namespace, id, uri);
  }

  public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
    return Collections.emptyList();
  }
}
