package com.garretec.tv.data.network.baidu;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Each OkHttp log line is passed to BaiduPanApiClient.logMessage unchanged.
 */
public final class BaiduPanApiLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public final void log(String message) {
        BaiduPanApiClient.logMessage(message);
    }
}
