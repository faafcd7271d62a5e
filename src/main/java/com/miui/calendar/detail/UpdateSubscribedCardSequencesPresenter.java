/*
 * Sends the user's new card order to the server. updateSequences looks up the account
 * asynchronously when none is given, then updateSort posts the ordered array to a signed URL. The
 * request carries an authenticated header when an account is available and an anonymous one
 * otherwise. The server's reply is only logged.
 */
package com.miui.calendar.detail;

import android.content.Context;

import com.android.calendar.common.retrofit.CalendarRequestInterface;
import com.android.calendar.common.retrofit.CallBack;
import com.android.calendar.common.retrofit.RetrofitGenerator;
import com.miui.calendar.account.AccountSchema;
import com.miui.calendar.account.AccountUtils;
import com.miui.calendar.global.util.GlobalRequestUtils;
import com.miui.calendar.util.Logger;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

class UpdateSubscribedCardSequencesPresenter {

    private static final String TAG = "Cal:D:UpdateSubscribedCardSequencesPresenter";

    private final Context mContext;
    private final UpdateSubscribedCardSequencesResponseListener mResponser;

    UpdateSubscribedCardSequencesPresenter(Context context) {
        mContext = context;
        mResponser = new UpdateSubscribedCardSequencesResponseListener();
    }

    /**
     * ary is the ordered card array sent as the request body. With a null account the request
     * waits for the account lookup, and if that lookup also yields null the request still goes out
     * without credentials.
     */
    public void updateSequences(final AccountSchema accountSchema, final String[] ary) {
        if (accountSchema == null) {
            AccountUtils.getAccountInfoAsyn(mContext, new AccountUtils.OnLoadFinishListener() {
                @Override
                public void onLoadFinish(AccountSchema accountSchema) {
                    updateSort(accountSchema, ary);
                }
            });
        } else {
            updateSort(accountSchema, ary);
        }
    }

    private void updateSort(AccountSchema accountSchema, String[] ary) {
        CalendarRequestInterface request = RetrofitGenerator.createRequest();
        String url = GlobalRequestUtils.getSignUrl(mContext, GlobalRequestUtils.UPDATE_USER_CARDS_SORT_URL, null);
        RequestBody body = GlobalRequestUtils.getRearrangePostBodyJSONObject(ary);

        Map<String, String> header;
        if (accountSchema != null) {
            header = RetrofitGenerator.createHeader(mContext, true, accountSchema.authToken, accountSchema.userId);
        } else {
            header = RetrofitGenerator.createHeader(mContext, false, null, null);
        }

        // The call is asynchronous; nothing here waits for it or retries on failure.
        Call<ResponseBody> call = request.getSortedCardList(header, url, body);
        call.enqueue(new CallBack(mResponser));
    }

    /**
     * Reports the outcome only through the log: a null body, a success, or a failure response with
     * its content. It changes no state and returns nothing to callers.
     */
    private class UpdateSubscribedCardSequencesResponseListener implements CallBack.ResponseListener {
        @Override
        public void onResponse(JSONObject jsonObject) {
            if (jsonObject == null) {
                Logger.e(TAG, "jsonObject is null.");
            } else {
                if (GlobalRequestUtils.isResponseSuccess(jsonObject)) {
                    Logger.d(TAG, "UpdateSubscribedCardSequencesResponseListener Pass.");
                } else {
                    Logger.d(TAG, "UpdateSubscribedCardSequencesResponseListener Fail, " + jsonObject.toString());
                }
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            Logger.d(TAG, "ResponseListener:" + error.getMessage());
        }
    }
}
