/*
 * Maps an UpdateMediaItemParams object to an AppSearch GenericDocument and back, and builds the
 * matching schema. toGenericDocument writes the namespace, the id and each non-null field under a
 * fixed property key. fromGenericDocument reads the same keys and rebuilds the object, giving null
 * for any key that is missing. The title, starred and albumId values are nested document classes,
 * so they travel as child documents, and getDependencyDocumentClasses names those three classes.
 * The key strings and SCHEMA_NAME must agree across all four methods.
 */
package com.google.android.appfunctions.schema.common.v1.photos;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringField;
import com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__UpdateMediaItemParams implements DocumentClassFactory<UpdateMediaItemParams> {
    /**
     * Used both as the schema type of every document built here and as the name of the schema
     * returned by getSchema, so the two stay in step.
     */
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.photos.UpdateMediaItemParams";

    @Override
    public GenericDocument toGenericDocument(UpdateMediaItemParams dataClass) throws AppSearchException {
        final UpdateMediaItemParams updateMediaItemParams = (UpdateMediaItemParams) dataClass;
        // Namespace and id come straight from the object; fromGenericDocument passes them back as
        // the first two constructor arguments.
        GenericDocument.Builder builder = new GenericDocument.Builder(updateMediaItemParams.getNamespace(), updateMediaItemParams.getId(), SCHEMA_NAME);
        String mediaItemId = updateMediaItemParams.getMediaItemId();
        if (mediaItemId != null) {
            // A single string is stored as a one-element array and the reader takes element 0, so
            // "m1" is stored as {"m1"} and comes back as "m1".
            builder.putPropertyString("mediaItemId", new String[]{mediaItemId});
        }
        com.google.android.appfunctions.schema.common.v1.types.SetStringField title = updateMediaItemParams.getTitle();
        if (title != null) {
            // The nested object becomes a child GenericDocument. A null field leaves the key out
            // entirely, and the reader turns that back into null rather than into an empty
            // wrapper.
            builder.putPropertyDocument("title", GenericDocument.fromDocumentClass(title));
        }
        com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField starred = updateMediaItemParams.getStarred();
        if (starred != null) {
            builder.putPropertyDocument("starred", GenericDocument.fromDocumentClass(starred));
        }
        com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField albumId = updateMediaItemParams.getAlbumId();
        if (albumId != null) {
            builder.putPropertyDocument("albumId", GenericDocument.fromDocumentClass(albumId));
        }
        return builder.build();
    }

    @Override
    public UpdateMediaItemParams fromGenericDocument(GenericDocument genericDoc, DocumentContext documentContext) throws AppSearchException {
        String mediaItemId;
        SetStringField title;
        SetBooleanNullableField starred;
        SetStringNullableField albumId;
        String namespace = genericDoc.getNamespace();
        String id = genericDoc.getId();
        String[] propertyStringArray = genericDoc.getPropertyStringArray("mediaItemId");
        // A missing property and an empty array both count as no value, so either case gives a
        // null mediaItemId.
        if (propertyStringArray == null || propertyStringArray.length == 0) {
            mediaItemId = null;
        } else {
            mediaItemId = propertyStringArray[0];
        }
        GenericDocument propertyDocument = genericDoc.getPropertyDocument("title");
        if (propertyDocument == null) {
            title = null;
        } else {
            // The caller's documentContext is handed down so the nested conversion runs with the
            // same context.
            title = (SetStringField) propertyDocument.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.SetStringField.class, documentContext);
        }
        GenericDocument propertyDocument2 = genericDoc.getPropertyDocument("starred");
        if (propertyDocument2 == null) {
            starred = null;
        } else {
            starred = (SetBooleanNullableField) propertyDocument2.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField.class, documentContext);
        }
        GenericDocument propertyDocument3 = genericDoc.getPropertyDocument("albumId");
        if (propertyDocument3 == null) {
            albumId = null;
        } else {
            albumId = (SetStringNullableField) propertyDocument3.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField.class, documentContext);
        }
        // Arguments follow the constructor's order: namespace, id, then the four fields in the
        // same order as the schema's properties.
        return new com.google.android.appfunctions.schema.common.v1.photos.UpdateMediaItemParams(namespace, id, mediaItemId, title, starred, albumId);
    }

    @Override
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        // Declares mediaItemId as a string property and the other three as document properties.
        // Each document property names its type by the fully qualified name of its nested class,
        // and its nested properties are not indexed into this schema. The key names here must
        // equal those used by both conversion methods.
        return new AppSearchSchema.Builder(SCHEMA_NAME).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("mediaItemId").setCardinality(3).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("title", "com.google.android.appfunctions.schema.common.v1.types.SetStringField").setCardinality(2).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("starred", "com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField").setCardinality(2).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("albumId", "com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField").setCardinality(2).setShouldIndexNestedProperties(false).build()).build();
    }

    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Lists the three nested classes that the document properties in getSchema refer to, in
        // the same order.
        List result = new ArrayList();
        result.add(com.google.android.appfunctions.schema.common.v1.types.SetStringField.class);
        result.add(com.google.android.appfunctions.schema.common.v1.types.SetBooleanNullableField.class);
        result.add(com.google.android.appfunctions.schema.common.v1.types.SetStringNullableField.class);
        return result;
    }
}
