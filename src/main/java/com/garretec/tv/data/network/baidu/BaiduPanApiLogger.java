package com.garretec.tv.data.network.baidu;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Each OkHttp log line is passed to BaiduPanApiClient.BaiduPanApiLogger, which logs it sanitized.
 */
public final class BaiduPanApiLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        new BaiduPanApiClient.BaiduPanApiLogger().log(message);
    }
}
