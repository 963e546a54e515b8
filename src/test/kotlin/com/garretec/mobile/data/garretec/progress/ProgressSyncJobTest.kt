/*
 * Drives ProgressSyncManager through one account: an event queued while offline, the flush once
 * the network returns, a pull of another device's newer position into local history, and a stale
 * local write replaced by the cloud value. The OkHttp client adds a second interceptor that throws
 * IOException while offline is set, so one Retrofit instance serves both states. Backend test
 * endpoints register an account and mark a plan paid, since sync is for members, and the private
 * backend helper posts the other device's events directly. Steps that finish asynchronously are
 * waited on with await, which polls a condition for up to ten seconds.
 */
package com.garretec.mobile.data.garretec.progress

import android.content.Context
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.tv.data.database.restartDatabase
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.entity.PlaybackHistory
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import testing.Stubs

/** Progress goes to the backend (retried after being offline), another device's is pulled, conflicts. */
@RunWith(RobolectricTestRunner::class)
class ProgressSyncJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Volatile because the interceptor reads it on OkHttp's threads while the test thread changes
     * it.
     */
    @Volatile private var offline = false

    /**
     * Calls the backend outside the app's client, with an optional bearer token; a non-null body
     * makes it a JSON POST, otherwise a GET, and the response must parse as a JSON object.
     */
    private fun backend(path: String, token: String? = null, body: JSONObject? = null): JSONObject {
        val request = Request.Builder().url(Stubs.url("garretec") + path)
            .apply { token?.let { header("Authorization", "Bearer $it") } }
            .apply { if (body != null) post(body.toString().toRequestBody("application/json".toMediaType())) }.build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body.string()) }
    }

    /**
     * Polls every 20 ms and gives up after 10 seconds even if done is still false, leaving the
     * next assertion to report the failure.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(20)
    }

    @Test
    fun progressIsPushedAfterOfflineRetryPulledFromAnotherDeviceAndConflictsAreReported() = runBlocking {
        Stubs.use("garretec")
        // What the manifest's startup provider does when the app process starts.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garretec.mobile.androidx-startup")
        val store = TokenStore(context)
        val coordinator = DefaultAuthRefreshCoordinator(store)
        val client = OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator))
            .addInterceptor { chain -> if (offline) throw IOException("offline") else chain.proceed(chain.request()) }
            .build()
        val retrofit = Retrofit.Builder().client(client).baseUrl(getGarretecUrlNormalized(context, store))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create()).build()
        val authApi = retrofit.create(GarretecAuthApi::class.java)
        val email = "sync${System.nanoTime()}@example.org"
        authApi.sendVerificationCode(SendCodeRequest(email))
        val auth = authApi.register(RegisterRequest(email, backend("test/outbox/$email").getString("code"), "secret1"))
        store.saveAuth(auth.accessToken, auth.refreshToken, auth.user)
        // Sync is for members: the test's own call marks a bought plan paid.
        val order = backend("api/payment/orders", auth.accessToken, JSONObject().put("planCode", "year"))
        backend("test/orders/${order.getString("orderNo")}/paid", body = JSONObject())

        val db = restartDatabase(context)
        val path = "/storage/Movies/The Movie (2020).mkv"
        db.mediaSourceDao().insertSource(MediaSourceEntity(id = "local", name = "Phone", type = SourceType.LOCAL, baseUrl = "", normalizedPath = "/", credentials = null))
        // A local source and a library row for the path with tmdbId 101 give the manager the
        // movie:101 key that the outbox rows and pulls use.
        db.mediaDao().insertAll(listOf(MediaEntity(localPath = path, sourceId = "local", title = "The Movie", tmdbId = 101, mediaType = "movie")))
        val manager = ProgressSyncManager(context, db, retrofit.create(GarretecProgressApi::class.java), store)
        val uid = auth.user.id
        // Positions are stored at 10,000 ticks per millisecond: 1_800_000 ms becomes
        // 18_000_000_000 ticks, and the 3_600_000 ms duration is one hour.
        fun history(positionMs: Long) = PlaybackHistory(path, "local", positionMs * 10_000, 3_600_000L * 10_000, System.currentTimeMillis(), tmdbId = 101, mediaType = "movie")

        // Offline: the pause is saved locally and its event stays queued with a backoff.
        offline = true
        manager.onAccountChanged("login")
        manager.syncProgress(history(1_800_000), 1_800_000, 3_600_000, false, ProgressTrigger.PAUSE)
        // A flush waiting for the network is scheduled with WorkManager.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork("garretec_progress_sync_flush").get() }
        await { work().isNotEmpty() }
        // Exactly one unique flush job exists, and the outbox row for movie:101 records one failed
        // attempt.
        assertEquals(1, work().size)
        assertEquals(1, db.progressSyncDao().getOutbox(uid, "movie:101")!!.attempts)

        // Back online once the backoff has passed: the queued event is pushed.
        offline = false
        // Rewrites the row's retry state so networkRestored finds it due and sends it right away.
        db.progressSyncDao().updateRetry(uid, "movie:101", 1, 0)
        manager.networkRestored()
        // A removed outbox row shows the push succeeded; the backend then reports 1_800_000 ms for
        // the item.
        assertNull(db.progressSyncDao().getOutbox(uid, "movie:101"))
        val query = "api/user/progress/item?mediaType=movie&tmdbId=101"
        assertEquals(1_800_000, backend(query, auth.accessToken).getLong("positionMs"))

        // Another device plays on; the pull writes its position into the local history.
        fun otherDevice(positionMs: Long, eventAt: Long) {
            val item = JSONObject().put("localSeq", 1).put("mediaType", "movie").put("tmdbId", 101)
                .put("positionMs", positionMs).put("durationMs", 3_600_000).put("completed", false).put("hidden", false)
                .put("eventAt", eventAt).put("deviceType", "tv").put("deviceName", "Living Room TV")
            backend("api/user/progress/batch", auth.accessToken, JSONObject().put("clientNow", eventAt).put("items", JSONArray().put(item)))
        }
        otherDevice(2_400_000, System.currentTimeMillis() + 60_000)
        // The revision is captured before reset so the wait below can tell when the pull it
        // triggers has finished.
        val revision = manager.revision.value
        manager.reset()
        await { manager.revision.value > revision }
        // The pulled 2_400_000 ms lands in local history as 24_000_000_000 ticks.
        assertEquals(2_400_000L * 10_000, db.historyDao().getByMediaPathAndSource(path, "local")!!.positionTicks)
        // The cloud position from the other device is reported as a conflict naming that device.
        assertEquals("Living Room TV", manager.findCloudProgressConflict(path, "local")!!.deviceName)

        // A local event older than the cloud's newest is stale: the cloud value replaces the local one.
        otherDevice(3_000_000, System.currentTimeMillis() + 120_000)
        // This EXIT event's eventAt is now, two minutes before the cloud event, so it counts as
        // stale.
        manager.syncProgress(history(600_000), 600_000, 3_600_000, false, ProgressTrigger.EXIT)
        // The replacement happens asynchronously, so the test waits for it; runBlocking is needed
        // because the DAO call suspends inside a plain lambda.
        await { runBlocking { db.historyDao().getByMediaPathAndSource(path, "local")!!.positionTicks == 3_000_000L * 10_000 } }
        assertEquals(3_000_000L * 10_000, db.historyDao().getByMediaPathAndSource(path, "local")!!.positionTicks)
        // The backend still holds 3_000_000, so the stale local event did not overwrite it.
        assertEquals(3_000_000, backend(query, auth.accessToken).getLong("positionMs"))
    }
}
