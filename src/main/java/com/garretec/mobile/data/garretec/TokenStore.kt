/*
 * Persists the session in one private preferences file and mirrors the relogin flag in a StateFlow
 * for observers. Every write uses commit, so values are on disk when the method returns. The
 * methods that move or check the generation are synchronized on the store, so a check and its
 * write cannot interleave with another of them. A caller that read the generation before a slow
 * step gets false back once the generation has moved, instead of overwriting the newer session.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import com.garretec.mobile.data.garretec.model.User
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The account session: access and refresh token, the signed-in user and the relogin marker, kept
 * in shared preferences. Every new session, logout or invalidation moves the session generation
 * on, so a refresh that started under an older session cannot overwrite the current one.
 */
class TokenStore(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Seeded from disk, so a pending relogin demand survives a restart.
     */
    private val needsRelogin = MutableStateFlow(prefs.getBoolean(KEY_NEEDS_RELOGIN, false))

    val userId: Long?
        get() = getCachedUser()?.id

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS_TOKEN, null)

    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH_TOKEN, null)

    /**
     * This is 0 until the first session; saveAuth, invalidation and clearAll each add 1.
     */
    fun getSessionGeneration(): Long = prefs.getLong(KEY_GENERATION, 0L)

    /**
     * Stored user JSON that Gson cannot read gives null rather than an exception.
     */
    fun getCachedUser(): User? = prefs.getString(KEY_USER, null)
        ?.let { runCatching { gson.fromJson(it, User::class.java) }.getOrNull() }

    /** Starts a new session: the tokens and user of a login or register. */
    @Synchronized
    fun saveAuth(accessToken: String, refreshToken: String, user: User) {
        // Generation 3 becomes 4 here, so a refresh that read 3 is refused when it tries to save.
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .putString(KEY_USER, gson.toJson(user))
            .putLong(KEY_GENERATION, getSessionGeneration() + 1)
            .putBoolean(KEY_NEEDS_RELOGIN, false)
            .commit()
        needsRelogin.value = false
    }

    fun saveUser(user: User) {
        prefs.edit().putString(KEY_USER, gson.toJson(user)).commit()
    }

    /** Stores refreshed tokens unless the session changed since [sessionGeneration] was read. */
    @Synchronized
    fun saveTokensIfCurrentSession(sessionGeneration: Long, accessToken: String, refreshToken: String): Boolean {
        // A mismatch means a login, logout or invalidation happened after the caller read its
        // generation, so the tokens are dropped.
        if (sessionGeneration != getSessionGeneration()) return false
        prefs.edit()
            .putString(KEY_ACCESS_TOKEN, accessToken)
            .putString(KEY_REFRESH_TOKEN, refreshToken)
            .commit()
        return true
    }

    /** Ends the session read as [sessionGeneration] and asks for a new login; false if it already changed. */
    @Synchronized
    fun invalidateSessionIfCurrent(sessionGeneration: Long): Boolean {
        if (sessionGeneration != getSessionGeneration()) return false
        // The user is kept while the tokens are removed; moving the generation refuses every other
        // refresh begun under this session.
        prefs.edit()
            .remove(KEY_ACCESS_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .putLong(KEY_GENERATION, sessionGeneration + 1)
            .commit()
        setNeedsRelogin(true)
        return true
    }

    /** Forgets tokens and user (logout); the relogin marker stays as it is. */
    @Synchronized
    fun clearAll() {
        // Moving the generation also stops a refresh still running at logout from restoring the
        // tokens.
        prefs.edit()
            .remove(KEY_ACCESS_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_USER)
            .putLong(KEY_GENERATION, getSessionGeneration() + 1)
            .commit()
    }

    fun readNeedsRelogin(): Boolean = needsRelogin.value

    fun getNeedsRelogin(): StateFlow<Boolean> = needsRelogin

    fun setNeedsRelogin(value: Boolean) {
        prefs.edit().putBoolean(KEY_NEEDS_RELOGIN, value).commit()
        needsRelogin.value = value
    }

    /** What the session holds, for the logs; never the tokens themselves. */
    fun snapshot(): TokenSnapshot = TokenSnapshot(
        generation = getSessionGeneration(),
        hasAccessToken = getAccessToken() != null,
        hasRefreshToken = !getRefreshToken().isNullOrBlank(),
        userId = userId,
        needsRelogin = readNeedsRelogin(),
    )

    private companion object {
        const val PREFS_NAME = "garretec_auth"
        const val KEY_ACCESS_TOKEN = "access_token"
        const val KEY_REFRESH_TOKEN = "refresh_token"
        const val KEY_USER = "user"
        const val KEY_GENERATION = "session_generation"
        const val KEY_NEEDS_RELOGIN = "needs_relogin"
    }
}

/**
 * hasRefreshToken counts a blank token as missing, while hasAccessToken checks only for null.
 */
data class TokenSnapshot(
    val generation: Long,
    val hasAccessToken: Boolean,
    val hasRefreshToken: Boolean,
    val userId: Long?,
    val needsRelogin: Boolean,
)
