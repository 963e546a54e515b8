/*
 * Wraps the remote auth API and the token store to run login, registration, logout, token refresh,
 * verification codes, password changes and profile reads and writes. Login and register save both
 * tokens and a cleaned-up user, then notify the optional favorite and progress sync hooks. Logout
 * calls clearAll in a finally block, so local tokens are cleared whatever the server says. Profile
 * and password calls require a usable session: a non-null access token and no relogin marker.
 * recoverSessionIfNeeded falls back to refreshToken, which hands the work to the refresh
 * coordinator on the IO dispatcher. Failures come back as Result failures, with HTTP error bodies
 * parsed into a readable message on the login, register, code and reset paths.
 */
package com.garretec.mobile.data.garretec

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garretec.mobile.data.garretec.model.ChangePasswordRequest
import com.garretec.mobile.data.garretec.model.LoginRequest
import com.garretec.mobile.data.garretec.model.LogoutRequest
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.ResetPasswordRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.data.garretec.model.SendCodeResponse
import com.garretec.mobile.data.garretec.model.User
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber

/**
 * 登录/注册/个人资料仓库。
 * 使用双 Token 存储，并协调游客收藏同步与可选的会员缓存清理。
 */
class GarretecAuthRepository(
    private val api: GarretecAuthApi,
    private val tokenManager: TokenStore,
    private val favoriteSyncManager: FavoriteSyncManager? = null,
    private val refreshCoordinator: AuthRefreshCoordinator,
    private val deviceIdProvider: () -> String? = { null },
    /** 可选：登出时清除会员缓存。 */
    private val membershipCacheManager: MembershipCacheManager? = null,
    /** 可选：在登录、注册和登出时通知账号进度作用域变更。 */
    private val progressSyncManager: ProgressSyncManager? = null
) {
    // Shared parser for JSON error bodies in parseErrorMessage.
    private val gson = Gson()

    /**
     * 登录，成功时返回用户对象。
     */
    suspend fun login(email: String, password: String): Result<User> {
        // Any exception from the API, the token store or the sync hooks lands in the catch, where
        // its message is replaced by parseErrorMessage and the original is kept as the cause.
        return try {
            val request = LoginRequest(email = email, password = password)
            val response = api.login(request)
            // The fallback holds the email the user typed, so a blank email in the response is
            // filled from it; sanitizeUser only uses the fallback for blank fields.
            val fallbackUser = User(
                id = response.user.id,
                email = email
            )
            val authenticatedUser = sanitizeUser(
                user = response.user,
                source = "login",
                fallback = fallbackUser
            )
            // Tokens and user are saved before the sync hooks run; if a hook throws afterwards,
            // the catch returns a failure even though the session is already stored.
            tokenManager.saveAuth(
                accessToken = response.accessToken,
                refreshToken = response.refreshToken,
                user = authenticatedUser
            )
            // 登录后执行游客收藏同步
            favoriteSyncManager?.syncOnLogin()
            // The label says which account change happened; register and logout pass their own
            // labels.
            progressSyncManager?.onAccountChanged("login")
            Result.success(authenticatedUser)
        } catch (e: Exception) {
            Timber.e(e, "[Auth] Login failed")
            Result.failure(Exception(parseErrorMessage(e), e))
        }
    }

    /**
     * 注册，成功时返回用户对象。
     */
    suspend fun register(email: String, code: String, password: String, nickname: String?): Result<User> {
        // A throwing provider and a blank id both end up as null, so registration goes ahead
        // without a device id instead of failing.
        val deviceId = runCatching { deviceIdProvider() }
            .getOrNull()
            ?.takeIf { it.isNotBlank() }
        // Only a masked email and the first six characters of the device id, followed by
        // asterisks, reach the log.
        Timber.i(
            "[Auth][Register] Start email=%s nickname=%s platform=%s deviceId=%s hasDeviceId=%s",
            maskEmail(email),
            nickname,
            PLATFORM,
            deviceId?.take(6)?.plus("***"),
            deviceId != null
        )
        return try {
            val request = RegisterRequest(
                email = email,
                code = code,
                password = password,
                nickname = nickname,
                platform = PLATFORM,
                deviceId = deviceId
            )
            val response = api.register(request)
            // The fallback also carries the requested nickname, so a blank nickname in the
            // response is filled from what the user entered.
            val fallbackUser = User(
                id = response.user.id,
                email = email,
                nickname = nickname
            )
            val authenticatedUser = sanitizeUser(
                user = response.user,
                source = "register",
                fallback = fallbackUser
            )
            tokenManager.saveAuth(
                accessToken = response.accessToken,
                refreshToken = response.refreshToken,
                user = authenticatedUser
            )
            // 注册后执行游客收藏同步
            favoriteSyncManager?.syncOnLogin()
            progressSyncManager?.onAccountChanged("register")
            Timber.i(
                "[Auth][Register] Success userId=%s email=%s platform=%s deviceIdReported=%s",
                authenticatedUser.id,
                maskEmail(email),
                PLATFORM,
                deviceId != null
            )
            Result.success(authenticatedUser)
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Auth][Register] Failed email=%s platform=%s deviceId=%s",
                maskEmail(email),
                PLATFORM,
                deviceId != null
            )
            Result.failure(Exception(parseErrorMessage(e), e))
        }
    }

    // Returns a dash for null or blank input, and asterisks when there is no '@' or it is the
    // first character (index -1 or 0); otherwise it uses only the first character and the
    // substring from '@' onward, dropping the rest of the local part.
    private fun maskEmail(email: String?): String {
        if (email.isNullOrBlank()) return "-"
        val atIndex = email.indexOf('@')
        if (atIndex <= 0) return "***"
        return email.substring(0, 1) + "" + email.substring(atIndex)
    }

    /**
     * 登出：服务器注销，然后清除本地 Token、本地收藏和会员缓存。
     * 本地清理总会执行，各项清理失败只记录日志。
     */
    suspend fun logout() {
        try {
            val refreshToken = tokenManager.getRefreshToken()
            // Server logout is attempted only when an access token exists; the refresh token is
            // sent exactly as read, possibly null.
            if (tokenManager.getAccessToken() != null) {
                val request = LogoutRequest(refreshToken = refreshToken)
                api.logout(request)
            }
        } catch (e: Exception) {
            // 服务器端登出失败时仍清除本地数据
            Timber.w(e, "[Auth] Logout API call failed, clearing local data anyway")
        } finally {
            // Runs whether the API call succeeded, threw or was skipped, so local tokens are
            // cleared even when the server logout fails.
            tokenManager.clearAll()
            progressSyncManager?.onAccountChanged("logout")
            // 即使协程已被取消也完成本地清理；捕获 Throwable 以便所有失败都记录日志。
            withContext(NonCancellable + Dispatchers.IO) {
                // Each cleanup has its own try, so a failure while clearing favorites does not
                // skip clearing the membership cache.
                try {
                    favoriteSyncManager?.clearLocalFavorites()
                } catch (e: Throwable) {
                    Timber.w(e, "[Auth] Clear local favorites on logout failed")
                }
                try {
                    membershipCacheManager?.clear()
                } catch (e: Throwable) {
                    Timber.w(e, "[Auth] Clear membership cache on logout failed")
                }
            }
        }
    }

    /**
     * 刷新 Token。
     * 已标记需要重新登录时直接返回失败，不发起刷新请求；
     * 刷新本身由 AuthRefreshCoordinator 在 IO 线程上执行。
     */
    suspend fun refreshToken(): Result<Unit> {
        // Checked before anything else, so a session already marked for relogin returns a failure
        // without calling the coordinator.
        if (tokenManager.readNeedsRelogin()) {
            Timber.w("[Auth][Refresh] Skip refresh because needsRelogin is already set snapshot=%s", tokenManager.snapshot())
            return Result.failure(AuthRecoveryRequiredException("Relogin marker set"))
        }
        // Both tokens are read before switching dispatchers; the current access token is passed as
        // the one that failed.
        val refreshToken = tokenManager.getRefreshToken()
        val failedAccess = tokenManager.getAccessToken()
        // Maps the three coordinator outcomes: Success becomes success, AuthFailed becomes
        // AuthRecoveryRequiredException, and a temporary outage uses the coordinator's own cause,
        // or TokenRefreshUnavailableException when it has none.
        return when (val result = withContext(Dispatchers.IO) {
            // Short correlation id for the caller: nanoTime in lowercase hex, last eight digits,
            // so 0x1234abcd5678 gives "abcd5678".
            val refreshId = System.nanoTime()
                .toString(16)
                .takeLast(8)
            refreshCoordinator.refreshAuth(
                callerId = "repo-$refreshId",
                failedAccessToken = failedAccess,
                refreshToken = refreshToken
            )
        }) {
            is AuthRefreshResult.Success -> Result.success(Unit)
            AuthRefreshResult.AuthFailed -> Result.failure(AuthRecoveryRequiredException())
            is AuthRefreshResult.TemporarilyUnavailable -> Result.failure(result.cause ?: TokenRefreshUnavailableException())
        }
    }

    /**
     * 发送验证码。
     */
    suspend fun sendVerificationCode(email: String): Result<SendCodeResponse> {
        // The server response is returned as is; only failures are rewritten with the parsed
        // message.
        return try {
            Result.success(api.sendVerificationCode(SendCodeRequest(email = email)))
        } catch (e: Exception) {
            Timber.e(e, "[Auth] Send verification code failed")
            Result.failure(Exception(parseErrorMessage(e), e))
        }
    }

    /**
     * 发送重置密码验证码。
     */
    suspend fun sendResetCode(email: String): Result<SendCodeResponse> {
        return try {
            Result.success(api.sendResetCode(SendCodeRequest(email = email)))
        } catch (e: Exception) {
            Timber.e(e, "[Auth] Send reset code failed")
            Result.failure(Exception(parseErrorMessage(e), e))
        }
    }

    /**
     * 重置密码。
     */
    suspend fun resetPassword(email: String, code: String, newPassword: String): Result<Unit> {
        return try {
            val request = ResetPasswordRequest(email = email, code = code, newPassword = newPassword)
            // The call returns nothing that is checked; success means only that no exception was
            // thrown.
            api.resetPassword(request)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "[Auth] Reset password failed")
            Result.failure(Exception(parseErrorMessage(e), e))
        }
    }

    /**
     * 获取当前用户信息。
     */
    suspend fun getProfile(): Result<User> {
        return try {
            // The session check sits inside the try, but its early return is not an exception, so
            // it skips the error log.
            if (!hasUsableSession()) {
                Timber.w("[Auth][Profile] Block getProfile because session is not usable snapshot=%s", tokenManager.snapshot())
                return Result.failure(AuthRecoveryRequiredException("Not logged in"))
            }
            val beforeProfile = tokenManager.snapshot()
            Timber.i("[Auth][Profile] Fetch start snapshot=%s", beforeProfile)
            // The cached user is read before the request and supplies any fields that come back
            // blank from the server.
            val cachedUser = tokenManager.getCachedUser()
            val remoteUser = api.getProfile()
            val sanitizedUser = sanitizeUser(remoteUser, "profile", cachedUser)
            // A profile with no email, nickname or phone even after merging is rejected and not
            // saved, so the cached user stays as it was.
            if (!hasDisplayIdentity(sanitizedUser)) {
                return Result.failure(IllegalStateException("Profile response missing user identity"))
            }
            tokenManager.saveUser(sanitizedUser)
            Timber.i(
                "[Auth][Profile] Fetch success userId=%s before=%s after=%s",
                sanitizedUser.id,
                beforeProfile,
                tokenManager.snapshot()
            )
            Result.success(sanitizedUser)
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Auth][Profile] Get profile failed authFailure=%s snapshot=%s",
                AuthErrorClassifier.isAuthFailure(e),
                tokenManager.snapshot()
            )
            // Unlike login, the exception comes back unwrapped, so its type stays visible to
            // AuthErrorClassifier and isSessionInvalidating.
            Result.failure(e)
        }
    }

    /**
     * 更新资料。
     */
    suspend fun updateProfile(nickname: String?, avatarUrl: String?): Result<User> {
        return try {
            if (!hasUsableSession()) {
                Timber.w("[Auth][Profile] Block updateProfile because session is not usable snapshot=%s", tokenManager.snapshot())
                return Result.failure(AuthRecoveryRequiredException("Not logged in"))
            }
            // Only non-null arguments go into the body, so a null leaves that field out of the
            // request; with both null an empty map is sent.
            val body = mutableMapOf<String, String>()
            nickname?.let { body["nickname"] = it }
            avatarUrl?.let { body["avatarUrl"] = it }
            val beforeProfileUpdate = tokenManager.snapshot()
            Timber.i("[Auth][Profile] Update start fields=%s snapshot=%s", body.keys.joinToString(), beforeProfileUpdate)
            val cachedUser = tokenManager.getCachedUser()
            val remoteUser = api.updateProfile(body)
            val sanitizedUser = sanitizeUser(remoteUser, "profile update", cachedUser)
            if (!hasDisplayIdentity(sanitizedUser)) {
                return Result.failure(IllegalStateException("Profile update response missing user identity"))
            }
            tokenManager.saveUser(sanitizedUser)
            Timber.i(
                "[Auth][Profile] Update success userId=%s before=%s after=%s",
                sanitizedUser.id,
                beforeProfileUpdate,
                tokenManager.snapshot()
            )
            Result.success(sanitizedUser)
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Auth][Profile] Update profile failed authFailure=%s snapshot=%s",
                AuthErrorClassifier.isAuthFailure(e),
                tokenManager.snapshot()
            )
            Result.failure(e)
        }
    }

    /**
     * 修改密码。
     */
    suspend fun changePassword(oldPassword: String, newPassword: String): Result<Unit> {
        return try {
            // Like the profile calls, failures here come back as raw exceptions, without
            // parseErrorMessage.
            if (!hasUsableSession()) return Result.failure(AuthRecoveryRequiredException("Not logged in"))
            val request = ChangePasswordRequest(oldPassword, newPassword)
            api.changePassword(request)
            Result.success(Unit)
        } catch (e: Exception) {
            Timber.e(e, "[Auth] Change password failed")
            Result.failure(e)
        }
    }

    // Same rule as hasUsableSession: a non-null access token and no relogin marker.
    val isLoggedIn: Boolean
        get() = hasUsableSession()

    val needsRelogin: Boolean
        get() = tokenManager.readNeedsRelogin()

    val cachedUser: User?
        get() = tokenManager.getCachedUser()?.let {
            sanitizeUser(it, source = "cache")
        }

    /**
     * 未标记需要重新登录，且存在 access token 或非空 refresh token 时返回 `true`。
     */
    fun hasRecoverableSession(): Boolean {
        // Looser than hasUsableSession, since a non-blank refresh token alone is enough, but the
        // relogin marker still overrides both tokens; the access token is only checked for null,
        // while the refresh token must also be non-blank.
        return !tokenManager.readNeedsRelogin() &&
            (tokenManager.getAccessToken() != null || !tokenManager.getRefreshToken().isNullOrBlank())
    }

    fun hasUsableSession(): Boolean {
        return tokenManager.getAccessToken() != null && !tokenManager.readNeedsRelogin()
    }

    // True only for a non-null error that AuthErrorClassifier counts as an auth failure.
    fun isSessionInvalidating(error: Throwable?): Boolean =
        error != null && AuthErrorClassifier.isAuthFailure(error)

    /**
     * 观察重新登录标志。
     */
    fun observeNeedsRelogin(): StateFlow<Boolean> =
        tokenManager.getNeedsRelogin()

    /**
     * 设置重新登录标志。
     */
    fun setNeedsRelogin(needsRelogin: Boolean) {
        tokenManager.setNeedsRelogin(needsRelogin)
    }

    // Order matters: a usable session wins at once, the marker then blocks any refresh, and a
    // missing refresh token sets the marker before failing, so later calls stop at the marker
    // check.
    suspend fun recoverSessionIfNeeded(): Result<Boolean> {
        Timber.i("[Auth][Recover] Start snapshot=%s", tokenManager.snapshot())
        if (hasUsableSession()) {
            Timber.i("[Auth][Recover] Access token present and relogin not required")
            return Result.success(true)
        }
        if (tokenManager.readNeedsRelogin()) {
            Timber.w("[Auth][Recover] Relogin marker blocks automatic recovery snapshot=%s", tokenManager.snapshot())
            return Result.failure(AuthRecoveryRequiredException("Relogin marker set"))
        }
        val refreshToken = tokenManager.getRefreshToken()
        if (refreshToken.isNullOrBlank()) {
            Timber.w("[Auth][Recover] No refresh token for recovery snapshot=%s", tokenManager.snapshot())
            tokenManager.setNeedsRelogin(true)
            return Result.failure(AuthRecoveryRequiredException("No refresh token"))
        }
        // refreshToken checks the marker again and does the refresh; its success is turned into
        // true and its failures pass through unchanged.
        return this.refreshToken().map { true }
    }

    fun clearCache() {
        tokenManager.clearAll()
        // The marker is set false after clearAll, so it no longer blocks refreshToken or
        // recoverSessionIfNeeded.
        tokenManager.setNeedsRelogin(false)
        Timber.d("[Auth] Auth cache cleared")
    }

    fun debugSessionSnapshot(): TokenSnapshot = tokenManager.snapshot()

    private fun sanitizeUser(
        user: User,
        source: String,
        fallback: User? = null
    ): User {
        val sanitized = user.copy(
            email = user.email.nonBlankOr(fallback?.email),
            phone = user.phone.nonBlankOr(fallback?.phone),
            nickname = user.nickname.nonBlankOr(fallback?.nickname),
            avatarUrl = user.avatarUrl.nonBlankOr(fallback?.avatarUrl),
            createdAt = user.createdAt.nonBlankOr(fallback?.createdAt),
            updatedAt = user.updatedAt.nonBlankOr(fallback?.updatedAt)
        )
        // A user with no identity is still returned; getProfile and updateProfile reject it, while
        // login, register and cache reads keep it.
        if (!hasDisplayIdentity(sanitized)) {
            Timber.w(
                "[Auth] User from %s has no display identity after sanitizing. id=%s",
                source,
                user.id
            )
            return sanitized
        }
        // Logs only when the fallback actually supplied the email.
        if (user.email.isNullOrBlank() && !fallback?.email.isNullOrBlank()) {
            Timber.w(
                "[Auth] User email was blank from %s; preserved cached/request email",
                source
            )
        }
        return sanitized
    }

    private fun hasDisplayIdentity(user: User): Boolean {
        return !user.email.isNullOrBlank() ||
            !user.nickname.isNullOrBlank() ||
            !user.phone.isNullOrBlank()
    }

    private fun String?.nonBlankOr(fallback: String?): String? {
        // Whitespace-only strings count as missing on both sides.
        return takeIf { !it.isNullOrBlank() } ?: fallback?.takeIf { it.isNotBlank() }
    }

    // Only HTTP errors with a body are parsed; every other exception yields its own message, and
    // with no message at all the result is empty.
    private fun parseErrorMessage(e: Exception): String {
        if (e is HttpException) {
            val errorBody = e.response()?.errorBody()
            if (errorBody != null) {
                // 错误体无法解析时退回异常自身的消息
                return try {
                    // use closes the response body after it is read, and the body can be read only
                    // once.
                    errorBody.use { body ->
                        val json = gson.fromJson(body.string(), JsonObject::class.java)
                        // The JSON "error" field becomes the message; if it is absent, the
                        // exception's own message is used.
                        val error = json.get("error")?.asString ?: e.message ?: ""
                        var msg = error
                        val remaining = json.get("remainingAttempts")
                        if (remaining != null) {
                            // asInt throws on a value that is not a number, and a missing or
                            // non-JSON body makes parsing fail; the outer catch turns any of these
                            // into the plain exception message.
                            val attempts = remaining.asInt
                            msg += "" + attempts + ""
                        }
                        msg
                    }
                } catch (parseError: Exception) {
                    e.message ?: ""
                }
            }
        }
        return e.message ?: ""
    }

    companion object {
        /** 当前客户端平台标识。 */
        private const val PLATFORM = "android"
    }
}
