/*
 * Converts FindTaskCategoriesParams to and from an AppSearch GenericDocument holding an optional
 * query string and a maxCount number, and builds that two-property schema. No property is a
 * document, so the dependency list is empty.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentContext;
import appsearch.GenericDocument;

import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__FindTaskCategoriesParams implements DocumentClassFactory<FindTaskCategoriesParams> {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTaskCategoriesParams";

    @Override
    public GenericDocument toGenericDocument(FindTaskCategoriesParams dataClass) throws AppSearchException {
        final FindTaskCategoriesParams findTaskCategoriesParams = (FindTaskCategoriesParams) dataClass;
        GenericDocument.Builder builder = new GenericDocument.Builder(findTaskCategoriesParams.getNamespace(), findTaskCategoriesParams.getId(), SCHEMA_NAME);
        String query = findTaskCategoriesParams.getQuery();
        if (query != null) {
            builder.putPropertyString("query", new String[]{query});
        }
        // maxCount is written on every call with no null check, widened to long for
        // putPropertyLong; a maxCount of 20 is stored as 20L.
        builder.putPropertyLong("maxCount", (long) findTaskCategoriesParams.getMaxCount());
        return builder.build();
    }

    @Override
    public FindTaskCategoriesParams fromGenericDocument(GenericDocument genericDoc, DocumentContext documentContext) throws AppSearchException {
        String query;
        String namespace = genericDoc.getNamespace();
        String id = genericDoc.getId();
        String[] propertyStringArray = genericDoc.getPropertyStringArray("query");
        // A null or empty query array yields a null query.
        if (propertyStringArray == null || propertyStringArray.length == 0) {
            query = null;
        } else {
            query = propertyStringArray[0];
        }
        // The stored long is narrowed back to int. A value written from an int, such as 20,
        // returns unchanged, while a long outside int range would keep only its low 32 bits.
        return new FindTaskCategoriesParams(namespace, id, query, (int) genericDoc.getPropertyLong("maxCount"));
    }

    @Override
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        return new AppSearchSchema.Builder(SCHEMA_NAME).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("query").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.LongPropertyConfig.Builder("maxCount").setCardinality(3).setIndexingType(0).build()).build();
    }

    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Empty because neither property is a nested document.
        return Collections.emptyList();
    }
}
