/*
 * Adapts a Retrofit Callback to MyCallListener so that each outcome reaches exactly one of onError
 * or onSuccess. Both run on the callback executor Retrofit was built with, which RetrofitUtils
 * points at the main thread.
 */
package com.lordefen.hifgoods.http;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description : 接口回调，在主线程把应答正文交给 MyCallListener
 */

public class ApiCallBackListener implements Callback<ResponseBody> {

    public interface MyCallListener {
        void onError(Throwable t, int errorCode, String msg);

        void onSuccess(Response<ResponseBody> response, int requestCode, String json);
    }

    private final MyCallListener listener;

    public ApiCallBackListener(MyCallListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Non-2xx codes and empty bodies both count as errors and pass on the HTTP code, for
        // example 404, and its reason phrase.
        if (!response.isSuccessful() || response.body() == null) {
            listener.onError(new IOException("HTTP " + response.code()), response.code(), response.message());
            return;
        }
        try {
            // string() reads the whole body once; a read failure is sent to onFailure instead,
            // giving errorCode -1.
            listener.onSuccess(response, response.code(), response.body().string());
        } catch (IOException e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // -1 marks a failure with no HTTP status, such as a refused connection.
        listener.onError(t, -1, t.getMessage());
    }
}
