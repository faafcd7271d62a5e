/*
 * Converts CreateTaskCategoryParams to and from an AppSearch GenericDocument that holds one title
 * string and a list of task ids, and supplies the matching two-property schema. No property is a
 * nested document, so getDependencyDocumentClasses returns an empty list.
 */
package com.google.android.appfunctions.schema.common.v1.tasks;

import androidx.appsearch.exceptions.AppSearchException;

import appsearch.AppSearchSchema;
import appsearch.DocumentClassFactory;
import appsearch.DocumentContext;
import appsearch.GenericDocument;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class $$__AppSearch__CreateTaskCategoryParams implements DocumentClassFactory<CreateTaskCategoryParams> {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.CreateTaskCategoryParams";

    @Override
    public GenericDocument toGenericDocument(CreateTaskCategoryParams dataClass) throws AppSearchException {
        final CreateTaskCategoryParams createTaskCategoryParams = (CreateTaskCategoryParams) dataClass;
        GenericDocument.Builder builder = new GenericDocument.Builder(createTaskCategoryParams.getNamespace(), createTaskCategoryParams.getId(), SCHEMA_NAME);
        String title = createTaskCategoryParams.getTitle();
        if (title != null) {
            builder.putPropertyString("title", new String[]{title});
        }
        List taskIds = createTaskCategoryParams.getTaskIds();
        if (taskIds != null) {
            // The list is copied into a String array, so ["a","b"] becomes {"a","b"}. An empty
            // list is still passed on, as an empty array.
            builder.putPropertyString("taskIds", (String[]) taskIds.toArray(new String[0]));
        }
        return builder.build();
    }

    @Override
    public CreateTaskCategoryParams fromGenericDocument(GenericDocument genericDoc, DocumentContext documentContext) throws AppSearchException {
        String title;
        String namespace = genericDoc.getNamespace();
        String id = genericDoc.getId();
        String[] propertyStringArray = genericDoc.getPropertyStringArray("title");
        // A null array and an empty array both read back as a null title.
        if (propertyStringArray == null || propertyStringArray.length == 0) {
            title = null;
        } else {
            title = propertyStringArray[0];
        }
        String[] propertyStringArray2 = genericDoc.getPropertyStringArray("taskIds");
        // A missing taskIds property becomes an immutable empty list, so a null list written out
        // comes back empty rather than null. Otherwise Arrays.asList wraps the array in a
        // fixed-size list that rejects add and remove.
        return new CreateTaskCategoryParams(namespace, id, title, propertyStringArray2 == null ? Collections.emptyList() : Arrays.asList(propertyStringArray2));
    }

    @Override
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        return new AppSearchSchema.Builder(SCHEMA_NAME).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title").setCardinality(3).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskIds").setCardinality(1).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).build();
    }

    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // Empty because neither property refers to another document class.
        return Collections.emptyList();
    }
}
