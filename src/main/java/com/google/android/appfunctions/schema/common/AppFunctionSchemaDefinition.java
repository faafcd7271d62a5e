package com.google.android.appfunctions.schema.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Names the predefined schema (category, version, name) an app-function interface implements. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AppFunctionSchemaDefinition {
    String category();

    int version();

    String name();
}
