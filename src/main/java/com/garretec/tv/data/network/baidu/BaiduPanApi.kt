package com.garretec.tv.data.network.baidu

import com.garretec.tv.data.network.baidu.dto.BaiduFileListResponse
import com.garretec.tv.data.network.baidu.dto.BaiduFileMetasResponse
import com.garretec.tv.data.network.baidu.dto.BaiduTokenResponse
import com.garretec.tv.data.network.baidu.dto.BaiduUserInfoResponse
import com.garretec.mobile.HostSettings
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * Baidu Pan (百度网盘) REST API interface
 */
interface BaiduPanApi {
    
    /**
     * Exchange authorization code for access token
     * Note: OAuth token exchange, not File API call
     */
    @GET
    suspend fun exchangeToken(
        @Url url: String = HostSettings.url("baiduopenapi", "https://openapi.baidu.com/") + "oauth/2.0/token",
        @Query("grant_type") grantType: String = "authorization_code",
        @Query("code") code: String,
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String,
        @Query("redirect_uri", encoded = true) redirectUri: String
    ): BaiduTokenResponse
    
    /**
     * Refresh access token
     */
    @GET
    suspend fun refreshToken(
        @Url url: String = HostSettings.url("baiduopenapi", "https://openapi.baidu.com/") + "oauth/2.0/token",
        @Query("grant_type") grantType: String = "refresh_token",
        @Query("refresh_token") refreshToken: String,
        @Query("client_id") clientId: String,
        @Query("client_secret") clientSecret: String
    ): BaiduTokenResponse
    
    /**
     * Get user information
     */
    @GET("rest/2.0/xpan/nas")
    suspend fun getUserInfo(
        @Query("method") method: String = "uinfo",
        @Query("access_token") accessToken: String
    ): BaiduUserInfoResponse
    
    /**
     * Get file list
     * @param dir directory path, e.g. "/电影" or "/视频/电影"
     * @param order sort order
     * @param desc whether to sort in descending order (1=desc, 0=asc)
     */
    @GET("rest/2.0/xpan/file")
    suspend fun getFileList(
        @Query("method") method: String = "list",
        @Query("access_token") accessToken: String,
        @Query("dir") dir: String,
        @Query("start") start: Int = 0,
        @Query("limit") limit: Int = 200,
        @Query("order") order: String = "time",
        @Query("desc") desc: Int = 1,
        @Query("web") web: Int = 1
    ): BaiduFileListResponse
    
    /**
     * Get file metas (including dlink for downloading)
     * @param fsids list of file IDs (comma-separated)
     * @param dlink whether to include download link (1=yes)
     */
    @GET("rest/2.0/xpan/multimedia")
    suspend fun getFileMetas(
        @Query("method") method: String = "filemetas",
        @Query("access_token") accessToken: String,
        @Query("fsids") fsids: String,
        @Query("dlink") dlink: Int = 1
    ): BaiduFileMetasResponse
    
    /**
     * Get official M3U8 video stream.
     * @param type stream type, e.g. "M3U8_AUTO_1080", "M3U8_AUTO_720"
     *
     * Returns raw ResponseBody (plain M3U8 text), not JSON.
     */
    @Streaming
    @GET("rest/2.0/xpan/file")
    suspend fun getVideoStream(
        @Query("method") method: String = "streaming",
        @Query("access_token") accessToken: String,
        @Query("type") type: String,
        @Query("path", encoded = true) path: String
    ): okhttp3.ResponseBody

    /**
     * Get official M3U8 video stream with an adToken parameter.
     */
    @Streaming
    @GET("rest/2.0/xpan/file")
    suspend fun getVideoStreamWithAdToken(
        @Query("method") method: String = "streaming",
        @Query("access_token") accessToken: String,
        @Query("type") type: String,
        @Query("path", encoded = true) path: String,
        @Query("adToken", encoded = true) adToken: String
    ): okhttp3.ResponseBody
}
