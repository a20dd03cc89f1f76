/*
 * Sends each OkHttp logging-interceptor message to LogUtil at error level under the okhttp tag.
 */
package com.quasavan.yjc.util;

import com.quasavan.commonlib.util.LogUtil;

import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpLogger implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        LogUtil.INSTANCE.error("okhttp",message);

    }
}
