package com.android.calendar.common.retrofit;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hands a calendar-service reply to a ResponseListener: the body parsed as a JSON object, or the failure (network
 * error, HTTP error status, a body that is not JSON) as an exception.
 */
public class CallBack implements Callback<ResponseBody> {
    private final ResponseListener mListener;

    public CallBack(ResponseListener listener) {
        mListener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        JSONObject json;
        try {
            if (!response.isSuccessful() || response.body() == null) {
                throw new Exception("HTTP " + response.code() + " " + response.message());
            }
            json = new JSONObject(response.body().string());
        } catch (Exception e) {
            mListener.onErrorResponse(e);
            return;
        }
        mListener.onResponse(json);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        mListener.onErrorResponse(t instanceof Exception ? (Exception) t : new Exception(t));
    }

    public interface ResponseListener {
        void onResponse(JSONObject jsonObject);

        void onErrorResponse(Exception e);
    }
}
