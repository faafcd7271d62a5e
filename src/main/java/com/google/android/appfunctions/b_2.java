/*
 * Declares an empty abstract class with no members.
 */
package com.google.android.appfunctions;

public abstract class b_2 {}
