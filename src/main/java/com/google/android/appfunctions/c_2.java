/*
 * Casts any object to OutcomeReceiver; an object of another type throws a ClassCastException, and
 * null passes through as null.
 */
package com.google.android.appfunctions;

import android.os.OutcomeReceiver;

public abstract class c_2 {
  public static OutcomeReceiver a(Object obj) {
    return (OutcomeReceiver) obj;
  }
}
