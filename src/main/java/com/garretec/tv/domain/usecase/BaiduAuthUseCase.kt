/*
 * Wraps a BaiduTokenManager and a Context to report login state, clear tokens, start
 * BaiduAuthActivity with an app key read from BuildConfig, and unpack the outcome extras from an
 * Intent. The extra keys read in handleAuthResult are the only link between this class and the
 * auth result.
 */
package com.garretec.tv.domain.usecase

import android.content.Context
import android.content.Intent
import app.resources.BuildConfig
import com.garretec.mobile.ui.auth.BaiduAuthActivity
import com.garretec.tv.data.repository.BaiduTokenManager
import java.io.UnsupportedEncodingException
import timber.log.Timber

class BaiduAuthUseCase(
    private val tokenManager: BaiduTokenManager,
    private val context: Context,
) {

    fun isLoggedIn(): Boolean {
        return tokenManager.isLoggedIn
    }

    fun logout() {
        tokenManager.clearTokens()
        Timber.i("Baidu auth: logged out")
    }

    /**
     * 启动百度 OAuth 授权流程
     *
     * @return 是否成功启动（false 表示 BuildConfig 未配置 AppKey）
     */
    @Throws(UnsupportedEncodingException::class)
    fun launchAuth(): Boolean {
        val appKey = try {
            // Reading the key by reflection means a BuildConfig without BAIDU_APP_KEY still
            // compiles. A missing field, a null value (the cast then throws) or a non-String value
            // all land in the catch and return false.
            val field = BuildConfig::class.java.getDeclaredField("BAIDU_APP_KEY")
            field.isAccessible = true
            field.get(null) as String
        } catch (e: Exception) {
            Timber.e(e, "BAIDU_APP_KEY not found in BuildConfig")
            return false
        }

        BaiduAuthActivity.start(context, appKey)
        return true
    }

    /**
     * 处理 OAuth 授权结果，返回解析后的结果对象
     *
     * @param intent 来自 BaiduAuthActivity 的 Intent
     * @return Pair(isSuccess, vipType?)
     */
    fun handleAuthResult(intent: Intent?): Pair<Boolean, Int?> {
        // A null intent gives (false, null). An intent that has no vip extra gives vipType 0, not
        // null.
        val success = intent?.getBooleanExtra("baidu_auth_success", false) ?: false
        val vipType = intent?.getIntExtra("baidu_vip_type", 0)
        val errorDesc = intent?.getStringExtra("baidu_auth_error")

        if (success) {
            Timber.i("Baidu auth successful, vipType=$vipType")
        } else {
            Timber.w("Baidu auth failed: $errorDesc")
        }

        return Pair(success, vipType)
    }
}
