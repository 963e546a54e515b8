/*
 * Starts Alipay payments through its SDK after checking that the Alipay client is installed and
 * enabled and that the calling activity is in the foreground. pay first calls isAvailable, then
 * checks the lifecycle state, then takes a non-waiting mutex so at most one payment runs at a
 * time. Finally it maps the SDK's status string to an AlipayResult.
 */
package com.garretec.mobile.data.billing

import status.FocusStatus
import timber.log.Timber
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.garretec.mobile.domain.billing.AlipayPaymentGateway
import com.garretec.mobile.domain.billing.AlipayResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class AlipayPaymentGatewayImpl : AlipayPaymentGateway {
    // Guards against starting a second payment while one is in progress.
    private val paymentLock = Mutex()

    override fun isAvailable(activity: Activity?): Boolean {
        // Without an activity nothing can launch the client, so it reports unavailable.
        val currentActivity = activity ?: return false

        if (currentActivity.isFinishing || currentActivity.isDestroyed || !FocusStatus.isForegroundKept(currentActivity)) {
            return false
        }

        return try {
            // Resolving this scheme pinned to the Alipay package tells whether that client can
            // handle the payment URI.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp"))
                .setPackage(ALIPAY_PACKAGE)
            val info = currentActivity.packageManager.resolveActivity(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY,
            )
            val activityInfo = info?.activityInfo

            // The resolved activity must belong to the Alipay package, and both it and its
            // application must be enabled.
            val available = activityInfo != null &&
                activityInfo.packageName == ALIPAY_PACKAGE &&
                activityInfo.enabled &&
                activityInfo.applicationInfo.enabled

            Timber.d("[Alipay] Client capability available=%s", available)

            available
        } catch (exception: Exception) {
            // Only the exception class name is logged, and any failure counts as unavailable.
            Timber.w("[Alipay] Client capability failed category=%s", exception::class.java.simpleName)

            false
        }
    }

    override suspend fun pay(activity: Activity, orderString: String): AlipayResult {
        if (!isAvailable(activity)) {
            return AlipayResult.UNAVAILABLE
        }

        val owner = activity as? LifecycleOwner
        val lifecycle = owner?.lifecycle
        // An activity that is not a LifecycleOwner yields nulls here and skips the foreground
        // check; one that is STARTED but not RESUMED gets UNAVAILABLE.
        val lifecycleState = lifecycle?.currentState

        // Only pay from an activity that is in the foreground.
        if (owner != null && lifecycle != null && lifecycleState != null && lifecycleState < Lifecycle.State.RESUMED) {
            return AlipayResult.UNAVAILABLE
        }

        // tryLock does not suspend, so a second pay call made while one is running returns
        // DUPLICATE at once instead of queuing.
        if (!paymentLock.tryLock()) {
            return AlipayResult.DUPLICATE
        }

        try {
            return try {
                // The SDK call runs on the IO dispatcher rather than the caller's thread.
                withContext(Dispatchers.IO) {
                    val result = PayTask(activity).payV2(orderString, true)

                    // A missing or non-string resultStatus throws on this cast and is caught below
                    // as UNKNOWN.
                    AlipayResult.fromSdkCode(result["resultStatus"] as String)
                }
            } catch (exception: CancellationException) {
                throw exception
            } catch (exception: Exception) {
                Timber.w("[Alipay] SDK invocation failed category=%s", exception::class.java.simpleName)

                AlipayResult.UNKNOWN
            }
        } finally {
            // This is reached only after tryLock succeeded, so the lock is released after success,
            // failure or cancellation.
            paymentLock.unlock()
        }
    }

    private companion object {
        const val ALIPAY_PACKAGE = "com.eg.android.AlipayGphone"
    }
}
