package com.android.calendar.common.retrofit;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** The calendar service's calls (RetrofitGenerator builds it). Signed URLs come whole from the callers. */
public interface CalendarRequestInterface {
    @POST
    Call<ResponseBody> getCustomCardList(@Url String signedUrl, @Body RequestBody encryptedBody);

    @GET
    Call<ResponseBody> getSubscribedCardList(@Url String signedUrl);

    @POST
    Call<ResponseBody> getSortedCardList(@HeaderMap Map<String, String> headers, @Url String signedUrl,
            @Body RequestBody encryptedBody);

    @POST
    Call<ResponseBody> getPrivacyResponse(@Url String url, @Body RequestBody body);

    @GET("calendar/activity/detail")
    Call<ResponseBody> getActivityDetail(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    @GET("calendar/activity/config")
    Call<ResponseBody> getActivityConfig(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    @GET("calendar/train/stations")
    Call<ResponseBody> getTrainStationInfo(@Header("User-Agent") String userAgent, @Query("params") String params);

    @POST("location/city")
    Call<ResponseBody> getWeatherInformation(@Body MultipartBody body);
}
