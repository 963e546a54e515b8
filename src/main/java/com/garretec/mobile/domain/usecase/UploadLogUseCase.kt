/*
 * Uploads a log file as a multipart request with device metadata and returns the file name the
 * server reports. invoke fetches metadata, then uploadWithRetry calls uploadFile up to three times
 * with doubling delays. The temp file is handed to cleanupTempFile on success or when an exception
 * escapes.
 */
package com.garretec.mobile.domain.usecase

import com.garretec.mobile.data.log.LogRepository
import com.garretec.mobile.data.log.LogUploadApi
import com.garretec.mobile.data.log.UploadResponse
import java.io.File
import kotlinx.coroutines.delay
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Response
import timber.log.Timber

/**
 * ログアップロードユースケース
 * APIアップロード + リトライ処理
 */
class UploadLogUseCase(
    private val api: LogUploadApi,
    private val logRepository: LogRepository
) {
    suspend operator fun invoke(logFile: File): Result<String> {
        return try {
            val metadata = logRepository.getDeviceMetadata()
            val result = uploadWithRetry(logFile, metadata)
            
            // A failed Result after all retries only logs and skips cleanup.
            if (result.isSuccess) {
                logRepository.cleanupTempFile(logFile)
            }
            
            result.onFailure { error ->
                Timber.e(error, "[DiagnosticLog] Upload failed after retries")
            }
        } catch (e: Exception) {
            // Reached when metadata lookup, cleanup or a backoff delay throws, since upload errors
            // are caught inside uploadWithRetry.
            logRepository.cleanupTempFile(logFile)
            Result.failure(e)
        }
    }

    private suspend fun uploadWithRetry(
        logFile: File,
        metadata: String,
        maxRetries: Int = 3
    ): Result<String> {
        repeat(maxRetries) { attempt ->
            try {
                Timber.i("[DiagnosticLog] Upload attempt ${attempt + 1}/$maxRetries")
                
                val response = uploadFile(logFile, metadata)
                
                // A 2xx status is not enough; the body must also report success, or its message or
                // the HTTP code becomes the error.
                if (response.isSuccessful && response.body()?.success == true) {
                    val fileName = response.body()?.fileName ?: logFile.name
                    Timber.i("[DiagnosticLog] Upload success: $fileName")
                    return Result.success(fileName)
                } else {
                    val message = response.body()?.message ?: "HTTP ${response.code()}"
                    // Throwing sends rejected responses through the same catch as network errors,
                    // so both are retried.
                    throw IllegalStateException(message)
                }
            } catch (e: Exception) {
                // The last attempt returns its error without waiting; with 3 attempts the waits
                // are 1000 ms, then 2000 ms.
                if (attempt == maxRetries - 1) {
                    return Result.failure(e)
                }
                val delayMs = (1 shl attempt) * 1000L // Exponential backoff: 1s, 2s, 4s, ...
                Timber.w(e, "[DiagnosticLog] Upload attempt failed, retrying in ${delayMs}ms")
                delay(delayMs)
            }
        }
        // Only reached when maxRetries is zero or less, since every attempt either returns or
        // retries.
        return Result.failure(IllegalStateException("Upload failed"))
    }

    private suspend fun uploadFile(
        logFile: File,
        metadata: String
    ): Response<UploadResponse> {
        val metadataPart = metadata.toRequestBody("text/plain; charset=utf-8".toMediaType())

        val requestFile = logFile.asRequestBody("text/plain; charset=utf-8".toMediaType())
        val filePart = MultipartBody.Part.createFormData("file", logFile.name, requestFile)

        return api.uploadLog(metadataPart, filePart)
    }
}
