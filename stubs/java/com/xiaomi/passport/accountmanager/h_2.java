// Stand-in for the vendor account SDK's account manager (obfuscated h_2): reads account user data through Android's AccountManager.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class h_2 {
    private final AccountManager accountManager;

    private h_2(Context context) {
        accountManager = AccountManager.get(context);
    }

    /** The account manager for the context's app. */
    public static h_2 y(Context context) {
        return new h_2(context.getApplicationContext());
    }

    /** The user data stored under key for the account; null without an account. */
    public String n(Account account, String key) {
        return account == null ? null : accountManager.getUserData(account, key);
    }
}
