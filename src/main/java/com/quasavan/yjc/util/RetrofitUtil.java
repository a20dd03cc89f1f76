/*
 * Builds Retrofit instances that convert JSON through Gson and return RxJava2 types. They run over
 * an OkHttp client with a 5 s connect timeout, 20 s read and write timeouts, retry on connection
 * failure, and a network interceptor that logs through OkHttpLogger. getRetrofit keeps one shared
 * instance in a static field that the private constructor fills. newRetrofit builds a fresh
 * instance on each call, and defaultClient and getOkHttpClient each return a new client with the
 * same settings.
 */
package com.quasavan.yjc.util;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil {
    /**
     * Shared instance: set only by the constructor and read by getRetrofit.
     */
    private static Retrofit retrofit = null;
    private static final int CONNECT_TIMEOUT = 5;
    private static final int READ_TIMEOUT = 20;
    private static final int WRITE_TIMEOUT = 20;

    /**
     * Used only for its side effect of assigning the static retrofit field; the object itself is
     * never kept.
     */
    private RetrofitUtil(String baseUrl){
        Retrofit.Builder builder = new Retrofit.Builder();

        retrofit = builder
                .client(getOkHttpClient())
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized, so two first calls cannot both build. After the first call baseUrl is ignored:
     * a later call naming another host still gets the first host's instance.
     */
    public static synchronized Retrofit getRetrofit(String baseUrl){
        if (retrofit == null){
            new RetrofitUtil(baseUrl);
        }
        return retrofit;
    }

    @NonNull
    public static Retrofit newRetrofit(String baseUrl){
        Retrofit.Builder builder = new Retrofit.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogger());
        // BODY level logs headers plus the full request and response bodies of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();

        builder
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return builder.build();
    }

    /**
     * Each call returns a new client with the same settings as the one newRetrofit uses.
     */
    public static OkHttpClient defaultClient(){
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }

    public OkHttpClient getOkHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new OkHttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }
}
