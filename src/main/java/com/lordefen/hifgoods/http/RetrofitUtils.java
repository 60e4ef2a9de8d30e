/*
 * Issues the app's ERP calls: each public request method builds an ApiService through api(),
 * enqueues the call and wraps the caller's listener in ApiCallBackListener. The base URL is read
 * from the hifgoods.api system property on every call, so setting it, as ApiTestBase does,
 * redirects later requests without a restart; when it is unset, BASE_URL applies. Callbacks are
 * posted to the main looper, so listeners can touch views directly, and all requests share one
 * OkHttpClient.
 */
package com.lordefen.hifgoods.http;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Description : ERP 接口请求。接口地址取系统属性 hifgoods.api，缺省为正式地址
 */

public class RetrofitUtils {

    /**
     * Retrofit requires a base URL ending in "/", and the relative paths in ApiService resolve
     * against it.
     */
    public static final String BASE_URL = "http://erp.example/api/";
    /**
     * One client, so every request reuses the same connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Form endpoints send the map entries as urlencoded fields, header parameters go out as
     * Authorization, and upload sends all parts in one multipart body.
     */
    interface ApiService {
        @FormUrlEncoded
        @POST("checkUserRole")
        Call<ResponseBody> checkUserRole(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("sms")
        Call<ResponseBody> sms(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("authenticate")
        Call<ResponseBody> authenticate(@FieldMap Map<String, Object> map);

        @FormUrlEncoded
        @POST("changePassword")
        Call<ResponseBody> changePassword(@Header("Authorization") String header, @FieldMap Map<String, Object> map);

        @Multipart
        @POST("upload")
        Call<ResponseBody> upload(@Header("Authorization") String header, @Part List<MultipartBody.Part> parts);
    }

    private static ApiService api() {
        // Posting each callback to a main-looper Handler moves response delivery from the network
        // thread to the UI thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("hifgoods.api", BASE_URL))
                .client(client)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build()
                .create(ApiService.class);
    }

    public static void checkUserRoleRequest(Application app, Map<String, Object> map, ApiCallBackListener.MyCallListener listener) {
        api().checkUserRole(map).enqueue(new ApiCallBackListener(listener));
    }

    public static void smsRequest(Application app, Map<String, Object> map, ApiCallBackListener.MyCallListener listener) {
        api().sms(map).enqueue(new ApiCallBackListener(listener));
    }

    public static void authenticateRequest(Application app, Map<String, Object> map, ApiCallBackListener.MyCallListener listener) {
        api().authenticate(map).enqueue(new ApiCallBackListener(listener));
    }

    public static void changePwRequest(Application app, Map<String, Object> map, String header, ApiCallBackListener.MyCallListener listener) {
        api().changePassword(header, map).enqueue(new ApiCallBackListener(listener));
    }

    public static void uploadFileRequest(Application app, String token, List<MultipartBody.Part> parts, ApiCallBackListener.MyCallListener listener) {
        api().upload(token, parts).enqueue(new ApiCallBackListener(listener));
    }

    public static List<MultipartBody.Part> filesToMultipartBodyParts(File[] files) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        for (File file : files) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            parts.add(MultipartBody.Part.createFormData("files", file.getName(), body));
        }
        return parts;
    }
}
