// Stand-in for the vendor account SDK's account manager under its short name h_2: account data from the platform AccountManager.
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class h_2 {
    private final AccountManager mManager;

    private h_2(Context context) {
        mManager = AccountManager.get(context);
    }

    /** get(Context). */
    public static h_2 y(Context context) {
        return new h_2(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** getUserData(account, key): null with no account or no such value. */
    public String n(Account account, String key) {
        return account == null ? null : mManager.getUserData(account, key);
    }
}
