/*
 * Looks up an account entry keyed by the caller's prefix plus "_ph", so prefix "abc" reads key
 * "abc_ph".
 */
package app.account;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.passport.accountmanager.h_2;

public abstract class PhoneNumberReader {
    public static String getPhoneNumber(Context context, Account account, String str) {
        return h_2.y(context).n(account, str + "_ph");
    }
}
