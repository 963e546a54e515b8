/*
 * Checks whether the external pay SDK can run, then launches one payment through it and turns its
 * callback into a DouyinPayResult. The pay method runs its checks in a fixed order: isAvailable,
 * the foreground lifecycle state, the required parameters and then the mutex. Only after all of
 * these does it suspend on the main thread until the SDK callback resumes it. An atomic flag
 * shared by the callback and the cancellation handler lets at most one of them settle the call.
 */
package com.garretec.mobile.data.billing

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.garretec.mobile.domain.billing.DouyinPayResult
import com.garretec.mobile.domain.billing.DouyinPaymentGateway
import com.ss.android.melrevan.api.MelreVan
import com.ss.android.melrevan.api.IMelreVanResultCallback
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import platform.DouyinAvailability
import timber.log.Timber

/**
 * Production [DouyinPaymentGateway] bridging to the Douyin pay SDK `com.ss.android.melrevan`.
 * Failures of the SDK surface degrade fail-closed instead of crashing, and only one
 * payment session runs at a time.
 */
class DouyinPaymentGatewayImpl : DouyinPaymentGateway {

    /**
     * Held from a successful tryLock until the finally block of pay. A second concurrent call gets
     * DUPLICATE at once instead of waiting.
     */
    private val paymentLock = Mutex()

    override fun isAvailable(activity: Activity?): Boolean {
        // A finishing or destroyed activity cannot host the SDK screen, so it is reported as
        // unavailable before any SDK call is made.
        if (activity == null || activity.isFinishing || activity.isDestroyed) return false
        if (!DouyinAvailability.isSupported(activity)) return false
        return try {
            val usable = MelreVan.isMelrevanAppUsable(activity)
            Timber.d("[DouyinPay] Client capability usable=%s sdk=%s", usable, MelreVan.getSdkVersion())
            usable
        } catch (error: Exception) {
            // Fail closed: a removed/changed SDK surface makes the option unavailable.
            Timber.w("[DouyinPay] Client capability failed category=%s", error.javaClass.simpleName)
            false
        }
    }

    override suspend fun pay(activity: Activity, params: Map<String, String>): DouyinPayResult {
        if (!isAvailable(activity)) return DouyinPayResult.UNAVAILABLE
        // An activity that is not a LifecycleOwner gives a null state and skips this check. For
        // example, STARTED compares below RESUMED, so the call returns UNAVAILABLE.
        val state = (activity as? LifecycleOwner)?.lifecycle?.currentState
        if (state != null && state.compareTo(Lifecycle.State.RESUMED) < 0) {
            // Never launch from an activity that is not in the foreground.
            return DouyinPayResult.UNAVAILABLE
        }
        // Stops at the first key that is absent or blank. For example, params holding the other
        // six keys but no "sign" give missing = "sign" and the launch is refused.
        val missing = REQUIRED_KEYS.firstOrNull { key -> params[key].isNullOrBlank() }
        if (missing != null) {
            Timber.w("[DouyinPay] Launch refused: incomplete parameters keys=%d", params.size)
            return DouyinPayResult.UNAVAILABLE
        }
        // The lock is taken only after every check that can refuse the call, so a refused call
        // never holds it.
        if (!paymentLock.tryLock()) {
            // Only one payment session at a time.
            return DouyinPayResult.DUPLICATE
        }
        val started = System.currentTimeMillis()
        return try {
            // The SDK is launched on the main thread, with no redispatch when the caller is
            // already on it.
            withContext(Dispatchers.Main.immediate) {
                suspendCancellableCoroutine { continuation ->
                    val settled = AtomicBoolean(false)
                    // Setting the flag on cancellation sends any later SDK callback to the drop
                    // branch, so a cancelled continuation is never resumed.
                    continuation.invokeOnCancellation { settled.set(true) }
                    val callback = IMelreVanResultCallback { result: Map<String, String> ->
                        if (settled.compareAndSet(false, true)) {
                            // A map without "resultCode" passes null to fromSdkCode.
                            val outcome = DouyinPayResult.fromSdkCode(result["resultCode"])
                            Timber.i(
                                "[DouyinPay] SDK callback outcome=%s durationMs=%d",
                                outcome,
                                System.currentTimeMillis() - started,
                            )
                            if (continuation.isActive) continuation.resume(outcome)
                        } else {
                            // The one terminal result already settled this call.
                            Timber.i("[DouyinPay] Duplicate SDK callback dropped")
                        }
                    }
                    Timber.i("[DouyinPay] Launching SDK sdk=%s", MelreVan.getSdkVersion())
                    @Suppress("UNCHECKED_CAST")
                    val payParams = HashMap<String, String>(params)
                    MelreVan(activity).pay(payParams, callback)
                }
            }
        } catch (cancellation: CancellationException) {
            // Rethrown so that the general catch below cannot turn a cancellation into UNKNOWN.
            throw cancellation
        } catch (error: Exception) {
            Timber.w("[DouyinPay] SDK invocation failed category=%s", error.javaClass.simpleName)
            DouyinPayResult.UNKNOWN
        } finally {
            // Runs on success, on failure and on cancellation. It is reached only after tryLock
            // has succeeded.
            paymentLock.unlock()
        }
    }

    private companion object {
        /** Keys that must be present and non-blank before the SDK is launched. */
        val REQUIRED_KEYS = listOf(
            "appid", "partnerid", "prepayid", "package",
            "noncestr", "timestamp", "sign",
        )
    }
}
