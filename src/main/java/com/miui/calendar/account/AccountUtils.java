/*
 * Fetches an auth token of a requested type from the device's Xiaomi account through
 * AccountManager, along with an encrypted user id read from the same result bundle. When the
 * bundle has no id, the code falls back to a copy cached in default shared preferences. If that
 * copy is also empty, it invalidates the token and asks exactly once more. A fetch whose bundle
 * carries an id refreshes that cache. getAccountInfo wraps the "calendar" token into an
 * AccountSchema, and getAccountInfoAsyn runs it on a background executor and hands the result,
 * possibly null, to a listener.
 */
package com.miui.calendar.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import com.miui.calendar.util.Logger;

import java.io.IOException;

import miui.accounts.ExtraAccountManager;

public class AccountUtils {
    private static final String TAG = "Cal:D:AccountUtils";

    /**
     * Preference key for the last encrypted user id seen in a token bundle; public, so other code
     * can share the same entry.
     */
    public static final String KEY_C_USER_ID = "key_c_user_id";

    /**
     * Returns (token, user id), or null when the type is empty, no Xiaomi account exists, the
     * request fails, or no id is found even after one retry. Every non-null result has a non-empty
     * second value, but the first value is whatever the bundle held and may be null.
     */
    public static Pair<String, String> getAuthToken(Context context, String authTokenType) {
        if (TextUtils.isEmpty(authTokenType)) {
            return null;
        }
        Account xiaomiAccount = ExtraAccountManager.getXiaomiAccount(context);
        if (xiaomiAccount == null) {
            return null;
        }
        Pair<String, String> serviceTokenAndCUserId = getAuthToken(context, xiaomiAccount, authTokenType);
        if (serviceTokenAndCUserId == null) {
            return null;
        }
        String serviceToken = (String) serviceTokenAndCUserId.first;
        String cUserId = (String) serviceTokenAndCUserId.second;
        // The bundle had no id, so the cached one stands in; both null and "" count as missing.
        if (TextUtils.isEmpty(cUserId)) {
            Logger.d("getAuthToken(): future's cUserId is null");
            cUserId = getCUserId(context);
            if (TextUtils.isEmpty(cUserId)) {
                Logger.d("getAuthToken(): cached cUserId is null, invalidate");
                // Invalidating drops the token from AccountManager's cache, so the next request
                // goes back to the authenticator for a fresh bundle that may include the id.
                AccountManager.get(context).invalidateAuthToken(xiaomiAccount.type, serviceToken);
                // Only this single retry is made; a retry that yields an id is returned without
                // being written to the cache.
                serviceTokenAndCUserId = getAuthToken(context, xiaomiAccount, authTokenType);
                if (serviceTokenAndCUserId != null) {
                    if (!TextUtils.isEmpty(serviceTokenAndCUserId.second)) {
                        return serviceTokenAndCUserId;
                    }
                }
                Logger.d("getAuthToken(): cUserId is null after invalidate");
                return null;
            }
            Logger.d("getAuthToken(): get cUserId from cache");
            // Pairs the fresh token with the cached id, e.g. bundle ("T", null) plus cached "abc"
            // gives ("T", "abc").
            serviceTokenAndCUserId = new Pair<>(serviceToken, cUserId);
            return serviceTokenAndCUserId;
        }
        Logger.d("getAuthToken(): put cached cUserId");
        // Keeps the cache current so a later bundle without an id can still be answered.
        setCUserId(context, cUserId);
        return serviceTokenAndCUserId;
    }

    /**
     * Fetches the current "calendar" token only to invalidate it; does nothing when there is no
     * account or the fetch returns null. The fetch itself may reach the authenticator and block.
     */
    public static void invalidateAutoToken(Context context) {
        Account account = ExtraAccountManager.getXiaomiAccount(context);
        if(account == null) return;
        Pair<String, String> serviceTokenAndCUserId = getAuthToken(context, account, "calendar");
        if (serviceTokenAndCUserId != null) {
            String serviceToken = (String) serviceTokenAndCUserId.first;
            Logger.d("invalidateAutoToken()");
            AccountManager.get(context)
                    .invalidateAuthToken(account.type, serviceToken);
        }
    }

    /**
     * Requests with notifyAuthFailure true and no callback or handler, so getResult blocks until
     * the authenticator answers. The token is read under "authtoken" and the id under
     * "encrypted_user_id"; cancellation, I/O and authenticator errors are printed and turned into
     * null.
     */
    private static Pair<String, String> getAuthToken(Context context, Account account, String authTokenType) {
        AccountManagerFuture<Bundle> future = AccountManager.get(context)
                .getAuthToken(account, authTokenType, null, true, null, null);
        if (future != null) {
            try {
                if (future.getResult() != null) {
                    String serviceToken = future.getResult().getString("authtoken");
                    String cUserId = future.getResult().getString("encrypted_user_id");
                    return new Pair<>(serviceToken, cUserId);
                }
            } catch (OperationCanceledException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } catch (AuthenticatorException e3) {
                e3.printStackTrace();
            }
        }
        return null;
    }

    public static void setCUserId(Context context, String cUserId) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(KEY_C_USER_ID, cUserId)
                .apply();
    }

    /**
     * Returns "" rather than null when nothing was stored, which is why callers test with
     * TextUtils.isEmpty.
     */
    public static String getCUserId(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_C_USER_ID,"");
    }

    /**
     * The application context keeps the task from holding on to an Activity. THREAD_POOL_EXECUTOR
     * lets the blocking token request run alongside other AsyncTasks instead of queuing on the
     * serial default executor.
     */
    public static void getAccountInfoAsyn(Context context, OnLoadFinishListener listener) {
        LoadDataAsyncTask asyncTask = new LoadDataAsyncTask(context.getApplicationContext(), listener);
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Returns null when there is no Xiaomi account or no token. Any schema it returns carries a
     * non-empty userId, because getAuthToken(Context, String) never returns a pair with an empty
     * second value.
     */
    public static AccountSchema getAccountInfo(Context context) {

        AccountSchema schema;
        if (ExtraAccountManager.getXiaomiAccount(context) != null) {
            Logger.d(TAG, "getAccountInfo(): account is not null");
            Pair<String, String> pair = getAuthToken(context, "calendar");
            if (pair == null || pair.first == null) {
                Logger.d(TAG, "getAccountInfo(): no service token");
            } else {
                schema = new AccountSchema();
                schema.authToken = ((String) pair.first);
                schema.userId = ((String) pair.second);
                Logger.d(TAG, "getAccountInfo(): success, return");
                return schema;
            }
        }
        Logger.d(TAG, "getAccountInfo(): account is null");
        return null;
    }

    /**
     * Runs getAccountInfo off the calling thread, then delivers its result through onPostExecute
     * on the main thread.
     */
    private static class LoadDataAsyncTask extends AsyncTask<Void, Void, AccountSchema> {

        private Context mContext;

        private OnLoadFinishListener mListener;

        public LoadDataAsyncTask(Context context, OnLoadFinishListener listener) {
            mContext = context;
            mListener = listener;
        }

        @Override
        protected AccountSchema doInBackground(Void... params) {
            return getAccountInfo(mContext);
        }

        @Override
        protected void onPostExecute(AccountSchema result) {
            // The listener is optional, and the result handed to it may be null.
            if (mListener != null) {
                mListener.onLoadFinish(result);
            }
        }
    }

    /**
     * Receives the loaded schema, or null when no account or token was available.
     */
    public interface OnLoadFinishListener {
        void onLoadFinish(AccountSchema schema);
    }
}
