/*
 * Builds a multipart feedback upload from a JSON payload, any attached JPEG images and an optional
 * diagnostic log, then sends it through the API and writes the outcome into Compose state holders.
 * Upload progress reaches the progress state through the main-thread looper. A success clears
 * saved drafts and sets submitted; a rejection puts a message chosen from the passed-in strings
 * into resultText. The finally step deletes the temporary log and resets sending whatever happens,
 * so callers set sending before calling.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.garretec.mobile.data.log.FeedbackApi
import com.garretec.mobile.data.log.FeedbackResponse
import com.garretec.mobile.data.log.LogRepository
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import timber.log.Timber
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** 提交反馈（收集日志 + 多图）。 */
internal suspend fun submitFeedback(
    logs: LogRepository,
    context: Context,
        typeValues: List<String>,
        api: FeedbackApi,
        drafts: SharedPreferences,
        tooLarge: String,
        rateLimited: String,
        invalidResponse: String,
        genericError: String,
        networkError: String,
    attachLogs: MutableState<Boolean>,
    images: MutableState<List<FeedbackImage>>,
    selectedType: MutableIntState,
    content: MutableState<String>,
    contact: MutableState<String>,
    progress: MutableIntState,
    submitted: MutableState<Boolean>,
    resultText: MutableState<String>,
    sending: MutableState<Boolean>,
) {
    // Declared outside the try so the finally block can delete the temp file even when a later
    // step throws.
    var log: File? = null
    try {
        if (attachLogs.value) {
            // Failure here only drops the log part from the upload, but a CancellationException is
            // rethrown so cancelling the coroutine still stops the submission.
            try {
                log = logs.collectLogs(12, 4)
                Timber.i("[Feedback][Submit] logs prepared bytes=%d", log?.length() ?: 0L)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "[Feedback][Submit] log collection failed; submitting without logs")
            }
        }
        // Every image shares the field name "images" with a 1-based file name, so two images
        // become image-1.jpg and image-2.jpg.
        val imageParts =
            images.value.mapIndexed { idx, img ->
                MultipartBody.Part.createFormData(
                    "images",
                    "image-${idx + 1}.jpg",
                    img.bytes.toRequestBody("image/jpeg".toMediaType()),
                )
            }
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        // The type comes from indexing typeValues with the selected index; an index out of range
        // throws and ends up in the generic catch. A blank contact is sent as null.
        val payload = FeedbackPayload(
            type = typeValues[selectedType.intValue],
            content = content.value.trim(),
            contact = contact.value.trim().ifBlank { null },
            platform = "android",
            appVersion = packageInfo.versionName ?: "1.11.0",
            osVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})",
            deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}",
            language = Locale.getDefault().toLanguageTag(),
            deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
        )
        val payloadBody = Gson().toJson(payload).toRequestBody("application/json; charset=utf-8".toMediaType())
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addPart(MultipartBody.Part.createFormData("payload", null, payloadBody))
        imageParts.forEach { multipart.addPart(it) }
        log?.let {
            multipart.addPart(MultipartBody.Part.createFormData("log", "diagnostic.log", it.asRequestBody("text/plain".toMediaType())))
        }
        // Progress updates are posted to the main thread
        val handler = Handler(Looper.getMainLooper())
        // Each percent update is posted to the main looper, so the progress state is written on
        // the main thread.
        val request = ProgressRequestBody(
            multipart.build(),
            { percent -> handler.post { progress.intValue = percent } },
        )
        val response = api.submit(request)
        val body = response.body()
        // Success needs all four checks: an HTTP 2xx status, a parsed body, its success flag, and
        // a non-null feedbackId.
        if (response.isSuccessful && body != null && body.success && body.feedbackId != null) {
            Timber.i("[Feedback][Submit] success id=%s", body.feedbackId)
            drafts.edit().clear().apply()
            submitted.value = true
        } else {
            // runCatching turns a missing or unparsable error body into null instead of an
            // exception.
            val serverError = runCatching {
                Gson().fromJson(response.errorBody()?.string(), FeedbackResponse::class.java)
            }
                .getOrNull()
                ?.error
            // Order matters. A 413 or 429 response wins over any server text. A 500 response with
            // an error field shows that text, and without one shows genericError. A 2xx response
            // that fails the success checks falls through to invalidResponse.
            val message = when {
                response.code() == 413 -> tooLarge
                response.code() == 429 -> rateLimited
                !response.isSuccessful -> serverError ?: genericError
                else -> invalidResponse
            }
            Timber.w("[Feedback][Submit] rejected status=%d message=%s", response.code(), message)
            resultText.value = message
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception, such as an I/O failure while sending, is shown to the user as
        // networkError.
        Timber.e(e, "[Feedback][Submit] failed")
        resultText.value = networkError
    } finally {
        log?.let { logs.cleanupTempFile(it) }
        sending.value = false
    }
}
