/*
 * Declares the Retrofit calls for the GuangYa Pan service. Four auth calls POST JSON bodies to the
 * account host, and five GET calls read from the business host. Every method takes its full
 * address through @Url, with a default built from the companion, so callers normally pass only
 * bodies or query values. Retrofit leaves null query values, such as an absent parentId, out of
 * the URL.
 */
package com.garretec.tv.data.network.guangya

import com.garretec.tv.data.network.guangya.dto.GuangYaDeviceCodeResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaDownloadUrlResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaFileDetailResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaFileListResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaTokenResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaUserInfoResponse
import com.garretec.tv.data.network.guangya.dto.GuangYaVodUrlResponse

import com.garretec.mobile.HostSettings
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * GuangYa Pan API 接口定义
 */
interface GuangYaPanApi {

    // ─── 认证端点（openapi-account） ─────────────────────────────────────────────

    /** 设备码获取端点 */
    @POST
    suspend fun getDeviceCode(
        @Url url: String = "${GUANGYA_AUTH_BASE_URL}v1/auth/device/code",
        @Body request: GuangYaDeviceCodeRequest
    ): GuangYaDeviceCodeResponse

    /** 轮询令牌端点 */
    @POST
    suspend fun pollToken(
        @Url url: String = "${GUANGYA_AUTH_BASE_URL}v1/auth/token",
        @Body request: GuangYaTokenPollRequest
    ): GuangYaTokenResponse

    /** 刷新令牌端点 */
    @Headers("X-GuangYa-Auth-Mode: refresh")
    @POST
    suspend fun refreshToken(
        @Url url: String = "${GUANGYA_AUTH_BASE_URL}v1/auth/token",
        @Body request: GuangYaRefreshTokenRequest
    ): GuangYaTokenResponse

    /** 授权码兑换端点 */
    @POST
    suspend fun exchangeAuthorizationCode(
        @Url url: String = "${GUANGYA_AUTH_BASE_URL}v1/auth/token",
        @Body request: GuangYaAuthorizationCodeRequest
    ): GuangYaTokenResponse

    // ─── 业务端点（openapi） ─────────────────────────────────────────────────────

    /** 用户信息 */
    @GET
    suspend fun getUserInfo(
        @Url url: String = businessUrl("user/get_user_info")
    ): GuangYaUserInfoResponse

    /** 文件列表 */
    @GET
    suspend fun getFileList(
        @Url url: String = businessUrl("file/get_file_list"),
        @Query("parentId") parentId: String? = null,
        @Query("page") page: Int = 0,
        @Query("pageSize") pageSize: Int = 20,
        @Query("orderBy") orderBy: Int? = null,
        @Query("sortType") sortType: Int? = null,
        @Query("fileTypes") fileTypes: String? = null,
        @Query("resType") resType: Int? = null
    ): GuangYaFileListResponse

    /** 文件详情 */
    @GET
    suspend fun getFileDetail(
        @Url url: String = businessUrl("file/get_file_detail"),
        @Query("fileId") fileId: String
    ): GuangYaFileDetailResponse

    /** 普通下载地址 */
    @GET
    suspend fun getDownloadUrl(
        @Url url: String = businessUrl("file/get_res_download_url"),
        @Query("fileId") fileId: String
    ): GuangYaDownloadUrlResponse

    /** VOD 播放地址 */
    @GET
    suspend fun getVodDownloadUrl(
        @Url url: String = businessUrl("file/get_vod_download_url"),
        @Query("fileId") fileId: String,
        @Query("bizId") bizId: String,
        @Query("requestId") requestId: String? = null
    ): GuangYaVodUrlResponse

    /**
     * The default arguments in the method signatures call into this companion, and Kotlin
     * evaluates them on each call, so Retrofit receives an absolute URL built at that moment.
     * pollToken, refreshToken and exchangeAuthorizationCode share one token URL and differ only in
     * body type, plus the extra header on refresh.
     */
    companion object {
        /**
         * These getter-only properties have no backing field, so HostSettings is consulted on
         * every read and a changed host setting applies to the next request. The account host name
         * also matters to GuangYaSignInterceptor, which skips signing for any host containing
         * openapi-account.
         */
        val GUANGYA_AUTH_BASE_URL get() = HostSettings.url("guangyaaccount", "https://openapi-account.guangyapan.com/")
        val GUANGYA_BUSINESS_BASE_URL get() = HostSettings.url("guangya", "https://openapi.guangyapan.com/")

        fun businessUrl(path: String): String {
            val baseUrl = GUANGYA_BUSINESS_BASE_URL.trimEnd('/')
            val prefix = "openapi/v1".trim('/')
            return "${baseUrl}/${prefix}/${path.trim('/')}"
        }
    }
}
