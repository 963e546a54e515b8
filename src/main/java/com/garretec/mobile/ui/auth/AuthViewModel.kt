/*
 * Exposes login, registration, code-sending and password-reset state to the UI as StateFlows,
 * driven by the results of GarretecAuthRepository calls. On creation it seeds the auth state from
 * the repository's relogin marker and session checks, starts following the repository's relogin
 * signal, and verifies a recoverable session through checkAuth. checkAuth first recovers the
 * session if needed, then confirms it by loading the profile. Failures that invalidate the session
 * lead to NeedsRelogin, while temporary failures keep a user who was already authenticated or else
 * show Error. Login, register and logout reset the relogin marker both here and in the repository,
 * and each verification-code flow runs its own 60-second countdown job.
 */
package com.garretec.mobile.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.model.User
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 认证 ViewModel
 * 管理认证状态
 */
class AuthViewModel(
    private val repository: GarretecAuthRepository,
    private val membershipRepository: MembershipRepository
) : ViewModel() {
    
    // 认证状态
    sealed class AuthState {
        data object Unauthenticated : AuthState()
        data object Loading : AuthState()
        /**
         * Entered when the repository reports that the session can no longer be used; only a
         * successful login, register or checkAuth, or a logout, moves the state out of it.
         */
        data object NeedsRelogin : AuthState()
        data class Authenticated(val user: User) : AuthState()
        data class Error(val message: String) : AuthState()
    }
    
    // 当前认证动作
    enum class AuthAction {
        /**
         * lastAction starts as NONE and is only overwritten by login, register and resetPassword;
         * nothing in this class sets it back to NONE.
         */
        NONE,
        LOGIN,
        REGISTER,
        RESET_PASSWORD
    }
    
    // 验证码发送状态（支持倒计时）
    sealed class CodeState {
        data object Idle : CodeState()
        data object Sending : CodeState()
        /**
         * countdown is the number of seconds left: 60 right after a successful send, then 59 down
         * to 1, followed by Idle.
         */
        data class Sent(val countdown: Int) : CodeState()
        data class Error(val message: String) : CodeState()
    }
    
    // 重置密码状态
    sealed class ResetPasswordState {
        data object Idle : ResetPasswordState()
        data object Loading : ResetPasswordState()
        data object Success : ResetPasswordState()
        data class Error(val message: String) : ResetPasswordState()
    }
    
    // 使用 StateFlow 管理认证状态
    private val _authState = MutableStateFlow<AuthState>(initialAuthState())
    val authState: StateFlow<AuthState> = _authState.asStateFlow()
    
    // 追踪当前动作
    private val _lastAction = MutableStateFlow(AuthAction.NONE)
    val lastAction: StateFlow<AuthAction> = _lastAction.asStateFlow()
    
    // 验证码发送状态
    private val _codeState = MutableStateFlow<CodeState>(CodeState.Idle)
    val codeState: StateFlow<CodeState> = _codeState.asStateFlow()
    
    // 重置验证码发送状态
    private val _resetCodeState = MutableStateFlow<CodeState>(CodeState.Idle)
    val resetCodeState: StateFlow<CodeState> = _resetCodeState.asStateFlow()
    
    // 重置密码状态
    private val _resetPasswordState = MutableStateFlow<ResetPasswordState>(ResetPasswordState.Idle)
    val resetPasswordState: StateFlow<ResetPasswordState> = _resetPasswordState.asStateFlow()
    
    // 倒计时 Job
    private var countdownJob: Job? = null
    private var resetCountdownJob: Job? = null
    /**
     * Lets checkAuth ignore overlapping calls and lets logout cancel a verification that is still
     * running.
     */
    private var checkAuthJob: Job? = null
    
    // 重新登录标记监控 Job
    private var tokenCheckJob: Job? = null
    
    // 是否需要重新登录
    private val _needsRelogin = MutableStateFlow(false)
    /**
     * Kept apart from authState so that isLoggedIn can reject an Authenticated state while the
     * relogin marker is set.
     */
    val needsRelogin: StateFlow<Boolean> = _needsRelogin.asStateFlow()
    
    /**
     * Returns null for Loading, Error and every other state, even when the repository holds a
     * cached user.
     */
    private fun currentUser(): User? = (_authState.value as? AuthState.Authenticated)?.user

    /**
     * The relogin marker wins over a recoverable session. Loading means a check is coming, because
     * init calls checkAuth under the same hasRecoverableSession condition.
     */
    private fun initialAuthState(): AuthState {
        return when {
            repository.needsRelogin -> AuthState.NeedsRelogin
            repository.hasRecoverableSession() -> AuthState.Loading
            else -> AuthState.Unauthenticated
        }
    }

    /**
     * Writes the local flag, the auth state and the repository marker together. The observer in
     * startTokenMonitoring then finds the state already NeedsRelogin and does not log a second
     * time.
     */
    private fun markNeedsRelogin(reason: String) {
        _needsRelogin.value = true
        _authState.value = AuthState.NeedsRelogin
        repository.setNeedsRelogin(true)
        Timber.w("[Auth][State] NeedsRelogin reason=%s snapshot=%s", reason, repository.debugSessionSnapshot())
    }

    /**
     * A membership failure is only logged and never changes the auth state.
     */
    private suspend fun refreshMembershipSilently(source: String) {
        membershipRepository.getMembershipStatus(true).onFailure { e ->
            Timber.w(e, "[Auth] Membership refresh failed after %s", source)
        }
    }
    
    init {
        // Copies the repository marker so that the flag matches the NeedsRelogin case chosen in
        // initialAuthState.
        _needsRelogin.value = repository.needsRelogin
        Timber.i(
            "[Auth][State] Init state=%s needsRelogin=%s recoverable=%s snapshot=%s cachedUser=%s",
            _authState.value::class.java.simpleName,
            _needsRelogin.value,
            repository.hasRecoverableSession(),
            repository.debugSessionSnapshot(),
            repository.cachedUser?.id ?: "-"
        )
        // Monitoring starts before checkAuth, so a marker raised during verification still reaches
        // the UI.
        startTokenMonitoring()
        if (repository.hasRecoverableSession()) {
            checkAuth()
        }
    }
    
    /**
     * 开始监控 token 状态
     */
    private fun startTokenMonitoring() {
        tokenCheckJob = viewModelScope.launch {
            // Each value overwrites the local flag. A false value leaves authState as it is, so
            // NeedsRelogin stays until login, register, checkAuth or logout changes it.
            repository.observeNeedsRelogin().collect { needsRelogin ->
                _needsRelogin.value = needsRelogin
                if (needsRelogin && _authState.value !is AuthState.NeedsRelogin) {
                    _authState.value = AuthState.NeedsRelogin
                    Timber.w("[Auth][State] Detected relogin marker snapshot=%s", repository.debugSessionSnapshot())
                }
            }
        }
    }
    
    /**
     * 检查认证状态
     */
    fun checkAuth() {
        // A second call while a check is running returns at once without waiting; the caller sees
        // the outcome through authState.
        if (checkAuthJob?.isActive == true) {
            Timber.d("[Auth] checkAuth already running, joining existing refresh")
            return
        }
        checkAuthJob = viewModelScope.launch {
            // 仅已认证用户可作为失败时的回退
            val authenticatedUser = currentUser()
            // The cached user only appears in log messages; failures fall back to
            // authenticatedUser alone.
            val existingUser = authenticatedUser ?: repository.cachedUser
            Timber.i(
                "[Auth][State] checkAuth start state=%s cachedUser=%s snapshot=%s",
                _authState.value::class.java.simpleName,
                existingUser?.id ?: "-",
                repository.debugSessionSnapshot()
            )
            // An existing marker ends the check before any recovery or profile request is made.
            if (repository.needsRelogin) {
                markNeedsRelogin("checkAuth-existing-marker")
                return@launch
            }

            // An Authenticated state stays in place during the refresh, so the UI keeps the user
            // while verification runs.
            if (_authState.value !is AuthState.Authenticated) {
                _authState.value = AuthState.Loading
            }
            // Recovery is tried only when the repository has no usable session; otherwise the flow
            // goes straight to the profile check.
            if (!repository.hasUsableSession()) {
                val recovered = repository.recoverSessionIfNeeded()
                if (recovered.isFailure) {
                    val error = recovered.exceptionOrNull()
                    Timber.w(
                        error,
                        "[Auth][State] Session recovery failed cachedUser=%s invalidating=%s snapshot=%s",
                        existingUser?.id ?: "-",
                        repository.isSessionInvalidating(error),
                        repository.debugSessionSnapshot()
                    )
                    // Example: the app starts in Loading with a cached user and recovery fails
                    // with an error that does not invalidate the session. authenticatedUser is
                    // null, so the state becomes Error rather than Authenticated.
                    if (repository.isSessionInvalidating(error)) {
                        markNeedsRelogin("recover-failed")
                    } else if (authenticatedUser != null) {
                        // The state was never switched to Loading in this branch, so this writes
                        // back an equal value; StateFlow does not emit equal values again.
                        _authState.value = AuthState.Authenticated(authenticatedUser)
                        Timber.w(
                            error,
                            "[Auth][State] Session recovery temporarily failed; keeping authenticated fallback userId=%s snapshot=%s",
                            authenticatedUser.id,
                            repository.debugSessionSnapshot()
                        )
                    } else {
                        _authState.value = AuthState.Error(error?.message ?: "Session recovery temporarily failed")
                    }
                    return@launch
                }
            }

            // The profile is also loaded after a successful recovery, and that profile load is
            // what confirms the session.
            val profileResult = repository.getProfile()
            if (profileResult.isSuccess) {
                val user = profileResult.getOrThrow()
                _authState.value = AuthState.Authenticated(user)
                _needsRelogin.value = false
                // A confirmed profile clears the marker both here and in the repository.
                repository.setNeedsRelogin(false)
                Timber.i("[Auth][State] checkAuth verified userId=%s snapshot=%s", user.id, repository.debugSessionSnapshot())
                // This runs inside checkAuthJob, so further checkAuth calls are ignored until the
                // membership refresh has finished too.
                refreshMembershipSilently("profile")
            } else {
                val error = profileResult.exceptionOrNull()
                val isInvalidatingFailure = repository.isSessionInvalidating(error)
                if (isInvalidatingFailure) {
                    Timber.w(
                        error,
                        "[Auth][State] Profile verification invalidated session cachedUser=%s snapshot=%s",
                        existingUser?.id ?: "-",
                        repository.debugSessionSnapshot()
                    )
                    markNeedsRelogin("profile-invalid")
                } else if (authenticatedUser != null) {
                    _authState.value = AuthState.Authenticated(authenticatedUser)
                    Timber.w(
                        error,
                        "[Auth][State] Profile verification temporarily failed; keeping authenticated fallback userId=%s snapshot=%s",
                        authenticatedUser.id,
                        repository.debugSessionSnapshot()
                    )
                } else {
                    Timber.w(
                        error,
                        "[Auth][State] Profile verification failed without authenticated fallback cachedUser=%s snapshot=%s",
                        existingUser?.id ?: "-",
                        repository.debugSessionSnapshot()
                    )
                    _authState.value = AuthState.Error(error?.message ?: "Session verification failed")
                }
            }
        }
    }
    
    /**
     * 开始倒计时
     */
    private fun startCountdown() {
        // Cancelling the previous timer keeps a single job ticking, so two countdowns never
        // interleave their values.
        countdownJob?.cancel()
        countdownJob = viewModelScope.launch {
            // The caller has already set Sent(60). The first tick after one second emits Sent(59),
            // and after 60 ticks the state returns to Idle.
            var countdown = 60
            while (countdown > 0) {
                delay(1000)
                countdown--
                _codeState.value = CodeState.Sent(countdown)
            }
            _codeState.value = CodeState.Idle
        }
    }
    
    /**
     * 开始重置验证码倒计时
     */
    private fun startResetCountdown() {
        // Mirrors startCountdown, but writes only to the reset-code state, so the two timers never
        // affect each other.
        resetCountdownJob?.cancel()
        resetCountdownJob = viewModelScope.launch {
            var countdown = 60
            while (countdown > 0) {
                delay(1000)
                countdown--
                _resetCodeState.value = CodeState.Sent(countdown)
            }
            _resetCodeState.value = CodeState.Idle
        }
    }
    
    /**
     * 发送邮箱验证码
     */
    fun sendVerificationCode(email: String) {
        viewModelScope.launch {
            _codeState.value = CodeState.Sending
            
            // Each successful send sets Sent(60) again and restarts the timer through
            // startCountdown, which cancels the old one.
            repository.sendVerificationCode(email)
                .onSuccess {
                    _codeState.value = CodeState.Sent(60)
                    startCountdown()
                }
                .onFailure { error ->
                    _codeState.value = CodeState.Error(error.message ?: "发送失败")
                }
        }
    }
    
    /**
     * 发送重置密码验证码
     */
    fun sendResetCode(email: String) {
        viewModelScope.launch {
            _resetCodeState.value = CodeState.Sending
            
            repository.sendResetCode(email)
                .onSuccess {
                    // Sent(60) is shown at once, before the first tick of the reset timer.
                    _resetCodeState.value = CodeState.Sent(60)
                    startResetCountdown()
                }
                .onFailure { error ->
                    _resetCodeState.value = CodeState.Error(error.message ?: "发送失败")
                }
        }
    }
    
    /**
     * 登录
     */
    fun login(email: String, password: String) {
        // The marker is cleared before the request, so a failed login ends in Error with the
        // marker already cleared.
        _lastAction.value = AuthAction.LOGIN
        _needsRelogin.value = false
        repository.setNeedsRelogin(false)
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            
            repository.login(email, password)
                .onSuccess { user ->
                    _authState.value = AuthState.Authenticated(user)
                    // authState is already Authenticated here, so the UI sees the login before the
                    // membership refresh completes.
                    refreshMembershipSilently("login")
                }
                .onFailure { error ->
                    _authState.value = AuthState.Error(error.message ?: "登录失败")
                }
        }
    }
    
    /**
     * 注册（带验证码验证）
     */
    fun register(email: String, code: String, password: String, nickname: String?) {
        _lastAction.value = AuthAction.REGISTER
        _needsRelogin.value = false
        // Same marker reset as login, done before the request is sent.
        repository.setNeedsRelogin(false)
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            
            repository.register(email, code, password, nickname)
                .onSuccess { user ->
                    _authState.value = AuthState.Authenticated(user)
                    refreshMembershipSilently("register")
                }
                .onFailure { error ->
                    _authState.value = AuthState.Error(error.message ?: "注册失败")
                }
        }
    }
    
    /**
     * 重置密码
     */
    fun resetPassword(email: String, code: String, newPassword: String) {
        // Reset results go only to resetPasswordState; authState and the relogin marker stay
        // untouched.
        _lastAction.value = AuthAction.RESET_PASSWORD
        viewModelScope.launch {
            _resetPasswordState.value = ResetPasswordState.Loading
            
            repository.resetPassword(email, code, newPassword)
                .onSuccess {
                    _resetPasswordState.value = ResetPasswordState.Success
                }
                .onFailure { error ->
                    _resetPasswordState.value = ResetPasswordState.Error(error.message ?: "重置密码失败")
                }
        }
    }
    
    /**
     * 登出
     */
    fun logout() {
        // Cancelling a running check stops it from writing Authenticated or NeedsRelogin over the
        // logged-out state at its next suspension point.
        checkAuthJob?.cancel()
        viewModelScope.launch {
            // The local state changes only after the repository logout returns.
            repository.logout()
            _needsRelogin.value = false
            repository.setNeedsRelogin(false)
            _authState.value = AuthState.Unauthenticated
            Timber.i("[Auth][State] Logged out snapshot=%s", repository.debugSessionSnapshot())
        }
    }
    
    /**
     * 清除验证码状态
     */
    fun clearCodeState() {
        // Without the cancel, the running timer would replace Idle with Sent on its next tick.
        countdownJob?.cancel()
        _codeState.value = CodeState.Idle
    }
    
    /**
     * 清除重置验证码状态
     */
    fun clearResetCodeState() {
        // Same as clearCodeState, for the reset-code timer and state.
        resetCountdownJob?.cancel()
        _resetCodeState.value = CodeState.Idle
    }
    
    /**
     * 清除重置密码状态
     */
    fun clearResetPasswordState() {
        _resetPasswordState.value = ResetPasswordState.Idle
    }
    
    /**
     * 清除错误状态（保持未登录）
     */
    fun clearError() {
        // Only Error is turned into Unauthenticated; Loading, NeedsRelogin and Authenticated are
        // left as they are.
        if (_authState.value is AuthState.Error) {
            _authState.value = AuthState.Unauthenticated
        }
    }
    
    /**
     * 获取当前登录用户的邮箱
     */
    fun getUserEmail(): String? {
        // Returns null unless the state is Authenticated, including while the first check is still
        // Loading.
        val state = _authState.value
        return if (state is AuthState.Authenticated) {
            state.user.email
        } else null
    }
    
    /**
     * 获取当前登录用户的昵称
     */
    fun getUserNickname(): String? {
        val state = _authState.value
        return if (state is AuthState.Authenticated) {
            state.user.nickname
        } else null
    }
    
    /**
     * 检查是否已登录
     */
    fun isLoggedIn(): Boolean {
        // Both conditions must hold: an Authenticated state does not count as logged in while the
        // relogin flag is true.
        return _authState.value is AuthState.Authenticated && !_needsRelogin.value
    }
    
    override fun onCleared() {
        super.onCleared()
        // All four jobs are cancelled explicitly when the view model is cleared.
        countdownJob?.cancel()
        resetCountdownJob?.cancel()
        checkAuthJob?.cancel()
        tokenCheckJob?.cancel()
    }
}
