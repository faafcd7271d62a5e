/*
 * Adds support for service methods declared to return Deferred. get claims only parameterized
 * Deferred return types; for any other type it returns null, and Retrofit then asks its other
 * factories. The adapter asks Retrofit for the raw ResponseBody and does the JSON parsing itself.
 * adapt ties the Deferred's cancellation to the Call before enqueueing it.
 */
package com.android.calendar.common.retrofit;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return kotlinx Deferred&lt;T&gt;: the call is enqueued at once, the JSON reply parsed into T
 * with Gson; an HTTP error or a failure completes it exceptionally, and cancelling it cancels the call.
 */
public class DeferredCallAdapterFactory extends CallAdapter.Factory {
    /**
     * One Gson shared by every adapter; Gson instances can be used from several threads.
     */
    private static final Gson GSON = new Gson();

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A raw Deferred with no type argument is refused, since there would be no body type to
        // parse into.
        if (getRawType(returnType) != Deferred.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For Deferred<FestivalListResponse> this is FestivalListResponse; the upper bound also
        // resolves wildcards such as Deferred<? extends X>.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<ResponseBody, Deferred<Object>>() {
            @Override
            public Type responseType() {
                // Raw bytes mean no Retrofit converter is involved; Gson parses them in
                // onResponse.
                return ResponseBody.class;
            }

            @Override
            public Deferred<Object> adapt(Call<ResponseBody> call) {
                // The null argument gives the Deferred no parent job, so only the caller's own
                // cancel reaches it.
                CompletableDeferred<Object> deferred = CompletableDeferredKt.CompletableDeferred(null);
                deferred.invokeOnCompletion(cause -> {
                    // The handler also runs on normal or exceptional completion; checking
                    // isCancelled keeps those cases from cancelling a call that has already
                    // finished.
                    if (deferred.isCancelled()) {
                        call.cancel();
                    }
                    return Unit.INSTANCE;
                });
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> c, Response<ResponseBody> response) {
                        try {
                            if (!response.isSuccessful() || response.body() == null) {
                                throw new Exception("HTTP " + response.code() + " " + response.message());
                            }
                            // A malformed body makes Gson throw, and the catch below turns that
                            // into an exceptional completion.
                            deferred.complete(GSON.fromJson(response.body().string(), bodyType));
                        } catch (Exception e) {
                            deferred.completeExceptionally(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> c, Throwable t) {
                        // Network failures arrive here on Retrofit's callback executor;
                        // RetrofitGenerator sets that to the main thread.
                        deferred.completeExceptionally(t);
                    }
                });
                return deferred;
            }
        };
    }
}
