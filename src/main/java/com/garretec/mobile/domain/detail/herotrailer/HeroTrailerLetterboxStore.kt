/*
 * Caches measured letterbox bars per string key in app-private preferences, as one JSON array
 * string under "entries". Each get or put loads the whole array into an insertion-ordered map,
 * moves the touched key to the end, and writes everything back, so map order doubles as recency.
 * Trimming from the front caps the index at 200 entries. Both calls run on the IO dispatcher under
 * one mutex shared by every instance in the process, so their read-modify-write cycles cannot
 * interleave.
 */
package com.garretec.mobile.domain.detail.herotrailer

import timber.log.Timber
import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Persists measured letterbox bars per key in SharedPreferences as a bounded,
 * least-recently-used JSON index.
 */
class HeroTrailerLetterboxStore(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(
        "hero_trailer_letterbox_v2",
        Context.MODE_PRIVATE,
    )

    /**
     * Entries out of range are skipped rather than failing the load; on malformed JSON the error
     * is logged and whatever was parsed before it is returned, untrimmed.
     */
    private fun load(): LinkedHashMap<String, HeroTrailerLetterbox> {
        val parsed = linkedMapOf<String, HeroTrailerLetterbox>()
        try {
            val array = JSONArray(preferences.getString("entries", "[]"))
            repeat(array.length()) { index ->
                val item = array.getJSONObject(index)
                val top = item.getDouble("top").toFloat()
                val bottom = item.getDouble("bottom").toFloat()
                // Same bound as detection: a pair like top 0.35, bottom 0.3 sums to 0.65 and is
                // dropped.
                val valid = top in 0f..1f && bottom in 0f..1f && top + bottom < 0.6f
                if (valid) parsed[item.getString("key")] = HeroTrailerLetterbox(top, bottom)
            }
            // Keep the index bounded, dropping the least recently used entries.
            while (parsed.size > 200) parsed.remove(parsed.keys.first())
        } catch (throwable: JSONException) {
            Timber.i(
                "[HeroTrailer] letterbox cache invalid reason=%s elapsedMs=0",
                throwable::class.java.simpleName,
            )
        }
        return parsed
    }

    private fun save(entries: Map<String, HeroTrailerLetterbox>) {
        val array = JSONArray()
        entries.forEach { (key, value) ->
            array.put(
                JSONObject()
                    .put("key", key)
                    .put("top", value.top.toDouble())
                    .put("bottom", value.bottom.toDouble()),
            )
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next load under the mutex already sees this write.
        preferences.edit().putString("entries", array.toString()).apply()
    }

    suspend fun get(key: String): HeroTrailerLetterbox? = withContext(Dispatchers.IO) {
        mutex.withLock {
            val entries = load()
            // A hit is removed and re-inserted at the end and saved, so even a read rewrites the
            // index; a miss returns null without saving.
            entries.remove(key)?.also { value ->
                entries[key] = value
                save(entries)
            }
        }
    }

    suspend fun put(key: String, value: HeroTrailerLetterbox) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val entries = load()
                // Removing first moves an existing key to the end instead of leaving it in its old
                // position.
                entries.remove(key)
                entries[key] = value
                while (entries.size > 200) entries.remove(entries.keys.first())
                save(entries)
            }
        }
    }

    companion object {
        // Serializes read-modify-write operations within the process.
        private val mutex = Mutex()
    }
}
