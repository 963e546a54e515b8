/*
 * Mirrors the Baidu flow for GuangYa. Login state and logout go to GuangYaTokenManager. launchAuth
 * starts GuangYaAuthActivity with an explicit Intent. handleAuthResult reads the success flag and
 * source id from a result Intent.
 */
package com.garretec.tv.domain.usecase

import android.content.Context
import android.content.Intent
import com.garretec.mobile.ui.auth.GuangYaAuthActivity
import com.garretec.tv.data.repository.GuangYaTokenManager
import timber.log.Timber

class GuangYaAuthUseCase(
    private val tokenManager: GuangYaTokenManager,
    private val context: Context,
) {

    fun isLoggedIn(): Boolean {
        return tokenManager.isLoggedIn()
    }

    fun logout() {
        tokenManager.clearTokens()
    }

    /**
     * 启动光鸭云盘授权
     * @return 是否成功启动
     */
    fun launchAuth(): Boolean {
        // Any exception from startActivity is logged and reported as false instead of reaching the
        // caller.
        return try {
            val intent = Intent(context, GuangYaAuthActivity::class.java)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Timber.e(e, "Failed to launch GuangYa auth")
            false
        }
    }

    /**
     * 处理授权结果返回的 Intent
     * @return Pair(success, sourceId)
     */
    fun handleAuthResult(intent: Intent?): Pair<Boolean, String?> {
        // A null intent gives (false, null). The sourceId is returned as read, whatever the
        // success flag says.
        val success = intent?.getBooleanExtra("guangya_auth_success", false) ?: false
        val sourceId = intent?.getStringExtra("guangya_source_id")
        val errorDesc = intent?.getStringExtra("guangya_auth_error")

        // Only failure is logged, and the error text may be null.
        if (!success) {
            Timber.w("GuangYa auth failed: $errorDesc")
        }
        return Pair(success, sourceId)
    }
}
