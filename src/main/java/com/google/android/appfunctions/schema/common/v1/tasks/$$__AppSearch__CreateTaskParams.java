/*
 * Converts CreateTaskParams to and from an AppSearch GenericDocument and builds its eight-property
 * schema: five strings, two booleans and one nested DateTime document. On the way out, every null
 * field is simply not written. On the way back, any missing or empty property becomes null.
 * DateTime is the only nested class, so it is the sole entry returned by
 * getDependencyDocumentClasses.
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

public final class $$__AppSearch__CreateTaskParams implements DocumentClassFactory<CreateTaskParams> {
    public static final String SCHEMA_NAME = "com.google.android.appfunctions.schema.common.v1.tasks.CreateTaskParams";

    @Override
    public GenericDocument toGenericDocument(CreateTaskParams dataClass) throws AppSearchException {
        final CreateTaskParams createTaskParams = (CreateTaskParams) dataClass;
        // Namespace and id are taken from the object and reappear as the first two constructor
        // arguments when the document is read back.
        GenericDocument.Builder builder = new GenericDocument.Builder(createTaskParams.getNamespace(), createTaskParams.getId(), SCHEMA_NAME);
        String title = createTaskParams.getTitle();
        if (title != null) {
            builder.putPropertyString("title", new String[]{title});
        }
        String description = createTaskParams.getDescription();
        if (description != null) {
            builder.putPropertyString("description", new String[]{description});
        }
        // Booleans are boxed, so three states survive the round trip: null is omitted, while TRUE
        // and FALSE are both written. FALSE comes back as Boolean.FALSE, not null.
        Boolean completed = createTaskParams.getCompleted();
        if (completed != null) {
            builder.putPropertyBoolean("completed", completed.booleanValue());
        }
        com.google.android.appfunctions.schema.common.v1.types.DateTime dateTime = createTaskParams.getDateTime();
        if (dateTime != null) {
            // The DateTime is turned into a child document through its own document class.
            builder.putPropertyDocument("dateTime", GenericDocument.fromDocumentClass(dateTime));
        }
        Boolean allDay = createTaskParams.getAllDay();
        if (allDay != null) {
            builder.putPropertyBoolean("allDay", allDay.booleanValue());
        }
        String recurrenceSchedule = createTaskParams.getRecurrenceSchedule();
        if (recurrenceSchedule != null) {
            builder.putPropertyString("recurrenceSchedule", new String[]{recurrenceSchedule});
        }
        String externalId = createTaskParams.getExternalId();
        if (externalId != null) {
            builder.putPropertyString("externalId", new String[]{externalId});
        }
        String taskCategoryId = createTaskParams.getTaskCategoryId();
        if (taskCategoryId != null) {
            builder.putPropertyString("taskCategoryId", new String[]{taskCategoryId});
        }
        return builder.build();
    }

    @Override
    public CreateTaskParams fromGenericDocument(GenericDocument genericDoc, DocumentContext documentContext) throws AppSearchException {
        String title;
        DateTime dateTime;
        String namespace = genericDoc.getNamespace();
        String id = genericDoc.getId();
        String[] propertyStringArray = genericDoc.getPropertyStringArray("title");
        // A null array and an empty array both mean the title was not stored.
        if (propertyStringArray == null || propertyStringArray.length == 0) {
            title = null;
        } else {
            title = propertyStringArray[0];
        }
        String[] propertyStringArray2 = genericDoc.getPropertyStringArray("description");
        // Uses the same first-element rule as title, written as a conditional: {"notes"} gives
        // "notes", and an absent or empty array gives null.
        String description = propertyStringArray2 != null && propertyStringArray2.length != 0 ? propertyStringArray2[0] : null;
        boolean[] propertyBooleanArray = genericDoc.getPropertyBooleanArray("completed");
        Boolean completed = null;
        // Only the first stored boolean is used, so {false} yields Boolean.FALSE and no array
        // leaves completed null.
        if (propertyBooleanArray != null && propertyBooleanArray.length != 0) {
            completed = Boolean.valueOf(propertyBooleanArray[0]);
        }
        GenericDocument propertyDocument = genericDoc.getPropertyDocument("dateTime");
        if (propertyDocument == null) {
            dateTime = null;
        } else {
            // The nested document is rebuilt with the caller's documentContext.
            dateTime = (DateTime) propertyDocument.toDocumentClass(com.google.android.appfunctions.schema.common.v1.types.DateTime.class, documentContext);
        }
        boolean[] propertyBooleanArray2 = genericDoc.getPropertyBooleanArray("allDay");
        // allDay follows the same three-state rule as completed.
        Boolean allDay = propertyBooleanArray2 != null && propertyBooleanArray2.length != 0 ? Boolean.valueOf(propertyBooleanArray2[0]) : null;
        String[] propertyStringArray3 = genericDoc.getPropertyStringArray("recurrenceSchedule");
        String recurrenceSchedule = propertyStringArray3 != null && propertyStringArray3.length != 0 ? propertyStringArray3[0] : null;
        String[] propertyStringArray4 = genericDoc.getPropertyStringArray("externalId");
        String externalId = propertyStringArray4 != null && propertyStringArray4.length != 0 ? propertyStringArray4[0] : null;
        String[] propertyStringArray5 = genericDoc.getPropertyStringArray("taskCategoryId");
        // taskCategoryId is resolved inline. Arguments follow the constructor's order: namespace
        // and id first, then the eight fields in schema order.
        return new CreateTaskParams(namespace, id, title, description, completed, dateTime, allDay, recurrenceSchedule, externalId, propertyStringArray5 != null && propertyStringArray5.length != 0 ? propertyStringArray5[0] : null);
    }

    @Override
    public String getSchemaName() {
        return SCHEMA_NAME;
    }

    @Override
    public AppSearchSchema getSchema() throws AppSearchException {
        // The property keys here must match the literal keys used by both conversion methods. The
        // dateTime property names its type by the class's fully qualified name and does not index
        // nested properties. All string properties share the same indexing, tokenizer and joinable
        // settings.
        return new AppSearchSchema.Builder(SCHEMA_NAME).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("title").setCardinality(3).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("description").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("completed").setCardinality(2).build()).addProperty(new AppSearchSchema.DocumentPropertyConfig.Builder("dateTime", "com.google.android.appfunctions.schema.common.v1.types.DateTime").setCardinality(2).setShouldIndexNestedProperties(false).build()).addProperty(new AppSearchSchema.BooleanPropertyConfig.Builder("allDay").setCardinality(2).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("recurrenceSchedule").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("externalId").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).addProperty(new AppSearchSchema.StringPropertyConfig.Builder("taskCategoryId").setCardinality(2).setIndexingType(0).setTokenizerType(0).setJoinableValueType(0).build()).build();
    }

    @Override
    public List<Class<?>> getDependencyDocumentClasses() throws AppSearchException {
        // DateTime is listed because the dateTime property in getSchema refers to it.
        List result = new ArrayList();
        result.add(com.google.android.appfunctions.schema.common.v1.types.DateTime.class);
        return result;
    }
}
