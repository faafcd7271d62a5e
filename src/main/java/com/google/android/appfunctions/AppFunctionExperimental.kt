package com.google.android.appfunctions

/** Marks app-function APIs that are still experimental. */
@Retention(AnnotationRetention.BINARY)
annotation class AppFunctionExperimental
