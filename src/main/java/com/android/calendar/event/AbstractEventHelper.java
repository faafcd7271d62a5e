/*
 * Serves as an empty abstract base type in the event package, with no members.
 */
package com.android.calendar.event;

public abstract class AbstractEventHelper {}
