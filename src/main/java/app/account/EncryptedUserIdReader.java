/*
 * Looks up the "encrypted_user_id" entry for the given account through the object returned by
 * h_2.y(context), calling its n method.
 */
package app.account;

import android.accounts.Account;
import android.content.Context;

import com.xiaomi.passport.accountmanager.h_2;

public abstract class EncryptedUserIdReader {
    public static String getEncryptedUserId(Context context, Account account) {
        return h_2.y(context).n(account, "encrypted_user_id");
    }
}
