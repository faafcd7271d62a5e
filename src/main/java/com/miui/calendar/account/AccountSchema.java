/*
 * Plain mutable holder for an auth token and the user id that goes with it, filled by
 * getAccountInfo.
 */
package com.miui.calendar.account;

public class AccountSchema {
    public String authToken;
    public String userId;
}
