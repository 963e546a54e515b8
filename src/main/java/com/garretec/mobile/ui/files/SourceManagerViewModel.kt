package com.garretec.mobile.ui.files

import androidx.lifecycle.ViewModel
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.tv.data.network.smb.SmbConnectionPool
import com.garretec.tv.data.network.webdav.WebDavClient
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SourceManagerViewModel(
    internal val mediaSourceRepository: MediaSourceRepository,
    internal val networkCredentialsRepository: NetworkCredentialsRepository,
    internal val webDavClient: WebDavClient,
    internal val smbConnectionPool: SmbConnectionPool,
    private val featureGate: FeatureGate,
) : ViewModel() {

    internal val _uiState = MutableStateFlow(AddSourceUiState())
    val uiState: StateFlow<AddSourceUiState> = _uiState.asStateFlow()

    /**
     * Check whether a new source can be added based on current membership tier.
     * Returns false if blocked.
     */
    suspend fun canAddSource(sourceType: String): Boolean {
        // The count is read right before the check, so the gate judges the limit against the
        // sources that exist now.
        val currentCount = mediaSourceRepository.countMediaSources()
        val result = featureGate.check("source_add_limit", "添加文件源", mapOf(
            "currentSourceCount" to currentCount,
            "sourceType" to sourceType,
        ))
        if (!result.allowed) {
            // A blocked check also stops any save in progress and keeps the gate result so the UI
            // can show the membership prompt.
            _uiState.update { it.copy(error = result.blockedMessage, isSaving = false, membershipBlock = result) }
            return false
        }
        return true
    }

    /**
     * 将异常转为用户友好的中文错误提示。
     * 覆盖 SMB / WebDAV / 通用网络错误常见场景。
     */
    internal fun Exception.toErrorMessage(): String {
        val msg = this.message
        // Branches run top to bottom. Message text is checked before exception type, so any
        // exception whose message contains one of these tokens gets that text, whatever its type.
        return when {
            // SMB 错误
            msg?.contains("PermissionDenied") == true -> "认证失败，请检查用户名和密码"
            msg?.contains("IOError") == true -> "无法连接到 SMB 服务器"
            // WebDAV 错误
            msg?.contains("401") == true -> "WebDAV 认证失败"
            msg?.contains("404") == true -> "路径不存在，请检查根路径"
            // 通用错误
            this is UnknownHostException -> "无法解析服务器地址"
            this is SocketTimeoutException -> "连接超时，请检查网络"
            // Argument and state errors show their own message and fall back to fixed text only
            // when it is null.
            this is IllegalArgumentException -> this.message ?: "参数错误"
            this is IllegalStateException -> this.message ?: "状态错误"
            else -> "连接失败: ${this.message}"
        }
    }

    /** The form leaves after a save: the flag is cleared so the next visit does not leave at once. */
    fun resetSaveSuccess() {
        _uiState.update { it.copy(saveSuccess = false) }
    }

    /** Baidu pan is bound through its OAuth page (BaiduAuthActivity), which creates the source. */
    fun startBaiduAuth(context: android.content.Context) {
        com.garretec.mobile.ui.auth.BaiduAuthActivity.start(context, app.resources.BuildConfig.BAIDU_APP_KEY)
    }

    /** Guangya pan is bound through its device-code page (GuangYaAuthActivity). */
    fun startGuangyaAuth(context: android.content.Context) {
        context.startActivity(android.content.Intent(context, com.garretec.mobile.ui.auth.GuangYaAuthActivity::class.java))
    }

    /** 清除错误信息 */
    fun clearError() {
        _uiState.update { it.copy(error = null) }
    }

    /** 清除会员拦截弹窗 */
    fun clearPendingAuth() {
        _uiState.update { it.copy(membershipBlock = null) }
    }

    /** 清除待导入源 */
    fun clearSelection() {
        _uiState.update { it.copy(sourceAwaitingImportChoice = null) }
    }
}
