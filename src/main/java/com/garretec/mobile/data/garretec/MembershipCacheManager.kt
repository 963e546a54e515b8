/*
 * Caches membership status, feature rules and order history as Gson JSON in a private
 * SharedPreferences file, each stored with the time it was saved. Status and orders also store the
 * owning user ID and are returned only to that user within an age limit, while feature rules are
 * shared across users. A missing entry, unset timestamp, user mismatch, expired age or unparsable
 * JSON all yield null, so callers treat null as a cache miss and fetch again.
 */
package com.garretec.mobile.data.garretec

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garretec.mobile.data.garretec.model.FeatureRule
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.mobile.data.garretec.model.MembershipStatus

class MembershipCacheManager(context: Context) {
    private val prefs: SharedPreferences =
        context.getSharedPreferences("garretec_membership_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * allowOfflineGrace picks the longer offline limit (server cacheOfflineMaxHours, else 72) over
     * the normal one (cacheNormalHours, else 4). For example, a status saved 10 hours ago is
     * returned with grace but gives null without it.
     */
    fun getStatus(currentUserId: Long?, allowOfflineGrace: Boolean = true): MembershipStatus? {
        if (currentUserId == null) return null
        val json = prefs.getString(KEY_STATUS_JSON, null) ?: return null
        val savedAt = prefs.getLong(KEY_STATUS_SAVED_AT, 0L)
        if (savedAt <= 0L) return null
        // The stored user ID is checked before parsing, and the parsed status's own userId is
        // checked again below.
        if (prefs.getLong(KEY_STATUS_USER_ID, -1L) != currentUserId) return null

        val status = runCatching { gson.fromJson(json, MembershipStatus::class.java) }.getOrNull()
            ?: return null
        if (status.userId != currentUserId) return null

        val maxAgeHours = if (allowOfflineGrace) {
            status.cacheOfflineMaxHours.takeIf { it > 0 } ?: DEFAULT_OFFLINE_HOURS
        } else {
            status.cacheNormalHours.takeIf { it > 0 } ?: DEFAULT_NORMAL_HOURS
        }
        // Hours are converted to milliseconds in Long, so large hour values do not overflow Int;
        // 72 hours gives 259,200,000 ms. A saved time later than now gives a negative age and
        // counts as fresh.
        val expireBefore = maxAgeHours.toLong() * 60L * 60L * 1000L
        if (System.currentTimeMillis() - savedAt > expireBefore) return null
        return status
    }

    /**
     * Rules carry no user ID, so any user reads the same list; the default limit is 24 hours.
     */
    fun getFeatureRules(maxAgeHours: Int = DEFAULT_RULES_HOURS): List<FeatureRule>? {
        val json = prefs.getString(KEY_FEATURE_RULES_JSON, null) ?: return null
        val savedAt = prefs.getLong(KEY_FEATURE_RULES_SAVED_AT, 0L)
        if (savedAt <= 0L) return null

        val expireBefore = maxAgeHours.toLong() * 60L * 60L * 1000L
        if (System.currentTimeMillis() - savedAt > expireBefore) return null

        return runCatching {
            val type = object : TypeToken<List<FeatureRule>>() {}.type
            gson.fromJson<List<FeatureRule>>(json, type)
        }.getOrNull()
    }

    fun getOrders(currentUserId: Long?, maxAgeHours: Int = DEFAULT_OFFLINE_HOURS): List<MembershipOrder>? {
        if (currentUserId == null) return null
        val json = prefs.getString(KEY_ORDERS_JSON, null) ?: return null
        val savedAt = prefs.getLong(KEY_ORDERS_SAVED_AT, 0L)
        if (savedAt <= 0L) return null
        if (prefs.getLong(KEY_ORDERS_USER_ID, -1L) != currentUserId) return null

        val expireBefore = maxAgeHours.toLong() * 60L * 60L * 1000L
        if (System.currentTimeMillis() - savedAt > expireBefore) return null

        return runCatching {
            val type = object : TypeToken<List<MembershipOrder>>() {}.type
            gson.fromJson<List<MembershipOrder>>(json, type)
        }.getOrNull()
    }

    /**
     * Fresh for display means within the normal limit, with no offline grace.
     */
    fun isFreshForDisplay(currentUserId: Long?): Boolean {
        return getStatus(currentUserId, allowOfflineGrace = false) != null
    }

    fun saveStatus(status: MembershipStatus) {
        prefs.edit()
            .putString(KEY_STATUS_JSON, gson.toJson(status))
            .putLong(KEY_STATUS_SAVED_AT, System.currentTimeMillis())
            .putLong(KEY_STATUS_USER_ID, status.userId)
            .apply()
    }

    fun saveFeatureRules(rules: List<FeatureRule>) {
        prefs.edit()
            .putString(KEY_FEATURE_RULES_JSON, gson.toJson(rules))
            .putLong(KEY_FEATURE_RULES_SAVED_AT, System.currentTimeMillis())
            .apply()
    }

    /**
     * A null user ID skips saving entirely, since orders are read back only against a matching
     * user.
     */
    fun saveOrders(userId: Long?, orders: List<MembershipOrder>) {
        val uid = userId ?: return
        prefs.edit()
            .putString(KEY_ORDERS_JSON, gson.toJson(orders))
            .putLong(KEY_ORDERS_SAVED_AT, System.currentTimeMillis())
            .putLong(KEY_ORDERS_USER_ID, uid)
            .apply()
    }

    fun clear() {
        // Removes every cached entry, for all three kinds and all users, written asynchronously by
        // apply.
        prefs.edit().clear().apply()
    }

    companion object {
        private const val DEFAULT_NORMAL_HOURS = 4
        private const val DEFAULT_OFFLINE_HOURS = 72
        private const val DEFAULT_RULES_HOURS = 24
        private const val KEY_ORDERS_JSON = "orders_json"
        private const val KEY_ORDERS_SAVED_AT = "orders_saved_at"
        private const val KEY_ORDERS_USER_ID = "orders_user_id"
        private const val KEY_STATUS_JSON = "status_json"
        private const val KEY_STATUS_SAVED_AT = "status_saved_at"
        private const val KEY_STATUS_USER_ID = "status_user_id"
        private const val KEY_FEATURE_RULES_JSON = "feature_rules_json"
        private const val KEY_FEATURE_RULES_SAVED_AT = "feature_rules_saved_at"
    }
}
