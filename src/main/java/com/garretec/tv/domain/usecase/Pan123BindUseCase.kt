/*
 * Gathers a device name and Android ID, then asks Pan123Repository to create an OAuth session,
 * handing back the repository's Result as is.
 */
package com.garretec.tv.domain.usecase

import android.content.Context
import android.os.Build
import android.provider.Settings
import com.garretec.tv.data.network.pan123.dto.Pan123OAuthSessionResponse
import com.garretec.tv.data.repository.Pan123Repository
import timber.log.Timber

class Pan123BindUseCase(
    private val repository: Pan123Repository,
    private val context: Context,
) {
    suspend operator fun invoke(): Result<Pan123OAuthSessionResponse> {
        // 读取设备信息失败时使用默认值
        val deviceName = runCatching { Build.MODEL }.getOrDefault("Android Device")
        val deviceId = runCatching {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        }.getOrDefault("unknown_device")
        Timber.i("[Pan123][UseCase] createOAuthSession deviceName=%s deviceId=%s", deviceName, deviceId)
        // Success or failure comes straight from the repository. Nothing here retries or maps
        // errors.
        return repository.createOAuthSession(deviceName, deviceId)
    }
}
