package com.garretec.mobile.data.log

import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * API interface for log file upload to server.
 */
interface LogUploadApi {

    /**
     * Upload log file via multipart/form-data POST.
     *
     * @param metadata Device metadata multipart field.
     * @param file Log file part.
     * @return Response with upload result (success bool, message string, optional filename)
     */
    @Multipart
    @POST("api/logs/upload")
    suspend fun uploadLog(
        @Part("metadata") metadata: RequestBody,
        @Part file: MultipartBody.Part,
    ): Response<UploadResponse>
}
