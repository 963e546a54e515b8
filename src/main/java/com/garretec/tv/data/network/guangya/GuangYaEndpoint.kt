/*
 * Endpoint keys for the rate limiter, each with its minimum spacing between calls in milliseconds.
 */
package com.garretec.tv.data.network.guangya

/**
 * GuangYa API 端点标识，每个端点有独立的最小调用间隔。
 */
enum class GuangYaEndpoint(val minIntervalMs: Long) {
    FILE_LIST(200),
    FILE_DETAIL(500),
    VOD_DOWNLOAD_URL(500),
    RES_DOWNLOAD_URL(500),
    USER_INFO(500),
}
