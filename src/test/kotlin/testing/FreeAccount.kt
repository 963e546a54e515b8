/*
 * Builds the app's token store, refresh coordinator, auth interceptor and Retrofit client as the
 * app wires them, pointed at the garretec stub server, and by default registers a fresh account on
 * construction. Sign-up sends a code, reads it back from the stub's outbox, registers, and saves
 * the returned tokens in the store, so the interceptor sends them on every later call. membership
 * and featureGate are built from the same retrofit and store. The companion offers raw calls to
 * the stub's test endpoints and a loop that runs the main looper until a state is reached.
 */
package testing

import android.content.Context
import android.os.Looper
import com.garretec.mobile.data.garretec.DefaultAuthRefreshCoordinator
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthInterceptor
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.di.getGarretecUrlNormalized
import com.garretec.mobile.domain.membership.FeatureGate
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * A new account without membership, signed in at the garretec stand-in through the app's own auth classes;
 * with [signIn] false, the same classes with nobody signed in.
 */
class FreeAccount(private val context: Context, signIn: Boolean = true) {
    /**
     * Shared by the interceptor, the coordinator and both repositories, so a token saved by signUp
     * is the one later calls carry.
     */
    val store = TokenStore(context)
    private val coordinator = DefaultAuthRefreshCoordinator(store)
    /**
     * Stubs.use runs inside store.also while the arguments are evaluated, so the garretec host is
     * set before the base URL is read. Scalars is added before Gson, so String bodies are taken as
     * plain text instead of being parsed as JSON.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .client(OkHttpClient.Builder().addInterceptor(GarretecAuthInterceptor(store, coordinator)).build())
        .baseUrl(getGarretecUrlNormalized(context, store.also { Stubs.use("garretec") }))
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create()).build()
    private val authApi = retrofit.create(GarretecAuthApi::class.java)
    val auth = GarretecAuthRepository(api = authApi, tokenManager = store, refreshCoordinator = coordinator)

    /**
     * Runs after the properties declared above it, since initializers and init blocks run in
     * declaration order. membership, declared later, is lazy, so its position does not matter.
     */
    init {
        if (signIn) signUp()
    }

    private fun signUp() {
        // nanoTime makes the address differ from one call to the next, so each sign-up registers a
        // new account.
        val email = "free${System.nanoTime()}@example.org"
        runBlocking {
            authApi.sendVerificationCode(SendCodeRequest(email))
            // The verification code is read from the stub's outbox endpoint for this address.
            // Registering returns the tokens and the user.
            val signedIn = authApi.register(RegisterRequest(email, backend("test/outbox/$email").getString("code"), "secret1"))
            // Saving here is what makes the account signed in for auth, membership and the
            // interceptor.
            store.saveAuth(signedIn.accessToken, signedIn.refreshToken, signedIn.user)
        }
    }

    /**
     * Lazy, so a test that never reads membership never builds its cache manager.
     */
    val membership by lazy {
        MembershipRepository(retrofit.create(GarretecMembershipApi::class.java), store, MembershipCacheManager(context), auth)
    }

    fun featureGate() = FeatureGate(membership)

    companion object {
        /** A call to the garretec stand-in (its test endpoints: outbox, orders marked paid, expired tokens). */
        fun backend(path: String, post: Boolean = false): JSONObject {
            // post sends an empty body; without it the call is a GET. The path is appended to the
            // garretec base URL, which ends in a slash.
            val request = Request.Builder().url(Stubs.url("garretec") + path)
                .apply { if (post) post(ByteArray(0).toRequestBody()) }.build()
            // The body must be a JSON object, or JSONObject throws. use closes the response.
            return OkHttpClient().newCall(request).execute().use { JSONObject(it.body.string()) }
        }

        /** Runs the main queue until [done] holds for what [read] gives (at most 10 s), and gives that. */
        fun <T> awaitState(read: () -> T, done: (T) -> Boolean): T {
            // After 10 s the loop gives up without failing: the last read is returned and the
            // caller checks it.
            val deadline = System.currentTimeMillis() + 10_000
            while (!done(read()) && System.currentTimeMillis() < deadline) {
                // idle runs every task queued on the main looper. The sleep leaves background
                // threads time to post more.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // Reads once more, so the caller gets the value that was checked, or the latest one at
            // timeout.
            return read()
        }
    }
}
