/*
 * Keeps app-level update state in Compose mutable state, so readers of updateInfo,
 * showUpdateDialog and splashFinished recompose when these change. startUpdateCheck launches
 * appUpdateCheck in viewModelScope at most once per instance. Factory hands the check function,
 * skip predicate and market to each new instance.
 */
package com.garretec.mobile

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.garretec.tv.update.AppUpdateInfo
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 应用级更新检测 ViewModel：
 *  - 记录启动 splash 是否播完；
 *  - 只发起一次更新检测并保存结果；
 *  - 持有更新对话框的显示状态。
 */
class UpdateViewModel(
    internal val checkUpdate: suspend () -> AppUpdateInfo?,
    internal val isSkipped: (AppUpdateInfo) -> Boolean,
    internal val market: String,
) : ViewModel() {

    private val _updateInfo = mutableStateOf<AppUpdateInfo?>(null)
    var updateInfo: AppUpdateInfo?
        get() = _updateInfo.value
        internal set(value) {
            _updateInfo.value = value
        }

    private val _showUpdateDialog = mutableStateOf(false)
    /**
     * Raised by the update check when a version is offered; the dialog clears it.
     */
    var showUpdateDialog: Boolean
        get() = _showUpdateDialog.value
        set(value) {
            _showUpdateDialog.value = value
        }

    private val _splashFinished = mutableStateOf(false)
    val splashFinished: Boolean get() = _splashFinished.value

    /**
     * Plain field, not Compose state, so changes do not trigger recomposition.
     */
    var updateCheckStarted: Boolean = false
        private set

    fun finishSplash() {
        _splashFinished.value = true
    }

    fun startUpdateCheck() {
        if (updateCheckStarted) {
            Timber.i("[AppUpdate] check skipped reason=already_started market=%s", market)
            return
        }
        // The flag is set before launching and is never reset. A second call returns even while
        // the first check runs, so a fresh check needs a new ViewModel.
        updateCheckStarted = true
        // viewModelScope cancels the check if the ViewModel is cleared first.
        viewModelScope.launch { appUpdateCheck() }
    }

    class Factory(
        private val checkUpdate: suspend () -> AppUpdateInfo?,
        private val isSkipped: (AppUpdateInfo) -> Boolean,
        private val market: String,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not examined, so every request builds a new UpdateViewModel from the
            // stored arguments.
            return UpdateViewModel(checkUpdate, isSkipped, market) as T
        }
    }
}
