/*
 * Looks up an account entry keyed by the given prefix plus "_slh", so prefix "x" reads "x_slh".
 */
package app.account;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.passport.accountmanager.h_2;

public abstract class SlhReader {
    public static String getSlh(Context context, Account account, String str) {
        return h_2.y(context).n(account, str + "_slh");
    }
}
