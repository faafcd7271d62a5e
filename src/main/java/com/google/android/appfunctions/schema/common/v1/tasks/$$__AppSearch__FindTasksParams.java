/*
 * Converts FindTasksParams to and from an AppSearch GenericDocument and supplies its six-property
 * schema: a query string, a completed flag, start and end DateTime documents, a category id string
 * and a maxCount number. Null fields are left out when writing and read back as null, while
 * maxCount is written every time. Both time properties share the DateTime class, which is the
 * single entry in the dependency list.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import com.google.android.appfunctions.schema.common.v1.types.DateTime;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentContext;
import appsearch.GenericDocument;

import java.util.ArrayList;
import java.util.List;

public final class $$__AppSearch__FindTasksParams implements DocumentClassFactory<FindTasksParams> {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.FindTasksParams";

    @Override
    public GenericDocument toGenericDocument(FindTasksParams dataClass) throws AppSearchException {
        final FindTasksParams findTasksParams = (FindTasksParams) dataClass;
        GenericDocument.Builder builder = new GenericDocument.Builder(findTasksParams.getNamespace(), findTasksParams.getId(), SCHEMA_NAME);
        String query = findTasksParams.getQuery();
        if (query != null) {
            builder.putPropertyString("query", new String[]{query});
        }
        Boolean completed = findTasksParams.getCompleted();
        if (completed != null) {
            // A boxed Boolean lets an unset value (null, left out) differ from FALSE, which is
            // written and read back as FALSE.
            builder.putPropertyBoolean("completed", completed.booleanValue());
        }
        com.google.android.appfunctions.schema.common.v1.types.DateTime startTime = findTasksParams.getStartTime();
        if (startTime != null) {
            // startTime and endTime are stored as separate child documents of the same DateTime
            // type.
            builder.putPropertyDocument("startTime", GenericDocument.fromDocumentClass(startTime));
        }
        com.google.android.appfunctions.schema.common.v1.types.DateTime endTime = findTasksParams.getEndTime();
        if (endTime != null) {
            builder.putPropertyDocument("endTime", GenericDocument.fromDocumentClass(endTime));
        }
        String taskCategoryId = findTasksParams.getTaskCategoryId();
        if (taskCategoryId != null) {
            builder.putPropertyString("taskCategoryId", new String[]{taskCategoryId});
        }
        // Written unconditionally and widened to long; for example, a maxCount of 10 is stored as
        // 10L.
        builder.putPropertyLong("maxCount", (long) findTasksParams.getMaxCount());
        return builder.build();
    }

    @Override
    public FindTasksParams fromGenericDocument(GenericDocument genericDoc, DocumentContext documentContext) throws AppSearchException {
        Boolean completed;
        DateTime startTime;
        DateTime endTime;
        String namespace = genericDoc.getNamespace();
        String id = genericDoc.getId();
        String[] propertyStringArray = genericDoc.getPropertyStringArray("query");
        // Takes the first element, or null when the array is missing or empty.
        String query = propertyStringArray != null && propertyStringArray.length != 0 ? propertyStringArray[0] : null;
        boolean[] propertyBooleanArray = genericDoc.getPropertyBooleanArray("completed");
        // A null or empty boolean array leaves completed null, while {true} yields Boolean.TRUE.
        if (propertyBooleanArray == null || propertyBooleanArray.length == 0) {
            completed = null;
        } else {
            completed = Boolean.valueOf(propertyBooleanArray[0]);
        }
        GenericDocument propertyDocument = genericDoc.getPropertyDocument("startTime");
        if (propertyDocument == null) {
            startTime = null;
        } else {
            // Each nested DateTime is rebuilt with the caller's documentContext.
            startTime = (DateTime) propertyDocument.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.DateTime.class, documentContext);
        }
        GenericDocument propertyDocument2 = genericDoc.getPropertyDocument("endTime");
        if (propertyDocument2 == null) {
            endTime = null;
        } else {
            endTime = (DateTime) propertyDocument2.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.DateTime.class, documentContext);
        }
        String[] propertyStringArray2 = genericDoc.getPropertyStringArray("taskCategoryId");
        // The long maxCount is narrowed back to int, which restores the written value because it
        // came from an int. Constructor arguments run namespace, id, then the fields in schema
        // order.
        return new FindTasksParams(namespace, id, query, completed, startTime, endTime, propertyStringArray2 != null && propertyStringArray2.length != 0 ? propertyStringArray2[0] : null, (int) genericDoc.getPropertyLong("maxCount"));
    }

    @Override
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        // The key strings must match those used by both conversion methods. The two DateTime
        // properties name their type by the fully qualified class name and do not index nested
        // properties.
        return new AppSearchSchema.Builder(SCHEMA_NAME).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("query").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("completed").setCardinality(2).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("startTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime").setCardinality(2).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("endTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime").setCardinality(2).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskCategoryId").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.LongPropertyConfig.Builder("maxCount").setCardinality(3).setIndexingType(0).build()).build();
    }

    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // DateTime appears only once even though both startTime and endTime use it.
        List result = new ArrayList();
        result.add(com.google.android.appfunctions.schema.common.v1.types.DateTime.class);
        return result;
    }
}
