package com.android.calendar.common.retrofit;

import com.android.calendar.homepage.desk.DeskThemeParser;
import com.miui.calendar.holiday.model.FestivalParser;

import java.util.Map;

import kotlinx.coroutines.Deferred;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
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

    /** A holiday's big card (params: holidayId, signed); data is encrypted. */
    @GET("calendar/holiday/info")
    Call<ResponseBody> getHolidayInfo(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    @GET("calendar/activity/config")
    Call<ResponseBody> getActivityConfig(@Header("User-Agent") String userAgent, @QueryMap Map<String, String> params);

    @GET("calendar/train/stations")
    Call<ResponseBody> getTrainStationInfo(@Header("User-Agent") String userAgent, @Query("params") String params);

    @POST("location/city")
    Call<ResponseBody> getWeatherInformation(@Body MultipartBody body);

    /** The festival list of a locale, params the encrypted signed parameters; data is encrypted. */
    @FormUrlEncoded
    @POST("calendar/festival/v2/list")
    Deferred<FestivalParser.FestivalListResponse> getFestivalV2ListAsync(@Header("User-Agent") String userAgent,
            @Field("params") String params);

    /** The festival list of a locale; the reply's data is compressed (Base64 of gzip). */
    @FormUrlEncoded
    @POST("calendar/festival/list")
    Call<ResponseBody> getFestivalsList(@Header("User-Agent") String userAgent, @Field("params") String params);

    /** The desk theme images (relative to the theme base URL); data is encrypted. */
    @FormUrlEncoded
    @POST("calendar/desk/images")
    Deferred<DeskThemeParser.ThemeImagesResponse> getThemeImages(@Header("User-Agent") String userAgent,
            @Field("params") String params);

    /** The widget images; params are the signed parameters, the reply plain JSON. */
    @FormUrlEncoded
    @POST("calendar/widget/images")
    Deferred<DeskThemeParser.WidgetImageParseBean> getWidgetImages(@Header("User-Agent") String userAgent,
            @Field("params") String params);
}
