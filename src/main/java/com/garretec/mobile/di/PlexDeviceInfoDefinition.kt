/*
 * Koin definition that builds PlexDeviceInfo from the client identifier stored in AppSettings,
 * which is created over the scope's Android context on each invocation, and then logs the
 * resulting device fields.
 */
package com.garretec.mobile.di

import android.util.Log
import app.settings.AppSettings
import com.garretec.mobile.data.plex.PlexDeviceInfo
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.android.ext.koin.androidContext

// 创建 Plex 设备指纹定义。
// clientIdentifier 从 AppSettings 读取。
internal class PlexDeviceInfoDefinition : Function2<Scope, ParametersHolder, PlexDeviceInfo> {
    override fun invoke(scope: Scope, params: ParametersHolder): PlexDeviceInfo {
        val context = scope.androidContext()
        val settings = AppSettings(context)
        val clientId = settings.getPlexClientIdentifier()
        val info = PlexDeviceInfo(clientIdentifier = clientId)
        // Only the first eight characters of the identifier reach the log.
        Log.i("PlexDeviceInfo", "[PlexDeviceInfo] created: clientIdentifier=${clientId.take(8)}…, product=${info.productName}/${info.productVersion}, platform=${info.platform}/${info.platformVersion}, device=${info.deviceName}")
        return info
    }
}
