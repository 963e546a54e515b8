/*
 * Checks the DOUYIN payment path through MembershipViewModel and the MelreVan SDK under
 * Robolectric. The first test buys a plan with no pay app present and expects an Error state, no
 * started activity and no membership after a forced refresh. The second calls MelreVan.pay three
 * times with the same parameters while moving the main looper's clock: the first call starts the
 * entrance activity, a repeat within the second answers 103, and a call after the window starts it
 * again. The third reads the entrance activity's cutout mode in landscape.
 */
package com.garretec.mobile.data.billing

import android.content.Context
import android.os.Looper
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.PaymentSessionStore
import com.garretec.mobile.domain.billing.PaymentMethod
import com.garretec.mobile.ui.membership.MembershipViewModel
import com.garretec.mobile.ui.membership.PaymentUiState
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.api.MelreVan
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.FreeAccount
import testing.FreeAccount.Companion.awaitState

/** Douyin Pay: without a pay app the purchase ends unpaid; the SDK's duplicate-order guard. */
@RunWith(RobolectricTestRunner::class)
class DouyinPayTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun buyingByDouyinEndsUnpaid() = runBlocking {
        val account = FreeAccount(context)
        val repository = account.membership
        val vm = MembershipViewModel(
            repository, PaymentSessionStore(context), AlipayPaymentGatewayImpl(), GooglePlayBillingGatewayImpl(),
            DouyinPaymentGatewayImpl(),
        )
        // The set-up ComponentActivity is passed to purchaseSelectedPlan, and its shadow records
        // any intent started from it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // awaitState polls until the predicate holds, so the plan and method are chosen only after
        // the plans have loaded and DOUYIN is on offer.
        awaitState({ vm.uiState.value }) { it.plans.isNotEmpty() && PaymentMethod.DOUYIN in it.paymentMethods }

        vm.selectPlan("year")
        vm.selectPaymentMethod(PaymentMethod.DOUYIN)
        vm.purchaseSelectedPlan(activity)
        // The purchase ends in Error with the unavailable message, and douyinAppUsable is false.
        val state = awaitState({ vm.paymentState.value }) { it is PaymentUiState.Error }
        assertEquals(R.string.membership_payment_douyin_unavailable, (state as PaymentUiState.Error).messageResId)
        assertFalse(vm.uiState.value.douyinAppUsable)
        // The SDK was asked and found no pay app, so nothing was started.
        assertNull(shadowOf(activity).nextStartedActivity)
        // forceRefresh re-reads the status, so this check sees the account after the failed
        // purchase.
        assertFalse(repository.getMembershipStatus(forceRefresh = true).getOrThrow().isMember)
    }

    @Test
    fun aRepeatedOrderWithinOneSecondAnswers103() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // appid carries System.nanoTime, so this order cannot match one the guard saw earlier in
        // the same process.
        val params = mapOf(
            "appid" to "app${System.nanoTime()}", "partnerid" to "m1", "prepayid" to "p1", "package" to "Sign",
            "noncestr" to "n", "timestamp" to "1", "sign" to "s",
        )
        val results = mutableListOf<Map<String, String>>()
        // The guard compares with the time since boot, which starts near 0 under Robolectric.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)

        // The first call starts the entrance activity without calling back, so results stays empty
        // until the repeat.
        MelreVan(activity).pay(params, { results += it })
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MelreVanEntranceActivity::class.java.name, started.component?.className)
        // payInfo holds the order as JSON. Its sdk_ext string carries caller_info, whose sign must
        // be 32 characters long.
        val payInfo = JSONObject(started.getStringExtra("payInfo")!!)
        assertEquals("p1", payInfo.getString("prepayid"))
        assertTrue(JSONObject(payInfo.getString("sdk_ext")).getJSONObject("caller_info").getString("sign").length == 32)

        MelreVan(activity).pay(params, { results += it })
        assertEquals("103", results.single()["resultCode"])
        assertNull(shadowOf(activity).nextStartedActivity)

        // Past the window the same order starts again.
        shadowOf(Looper.getMainLooper()).idleFor(1001, TimeUnit.MILLISECONDS)
        // 1001 ms puts the clock just past the one-second window. This start adds no callback, so
        // results still holds only the 103 answer.
        MelreVan(activity).pay(params, { results += it })
        assertEquals(1, results.size)
        assertEquals(MelreVanEntranceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    @Config(qualifiers = "land")
    fun theEntranceInLandscapeLaysOutIntoTheCutout() {
        val entrance = Robolectric.buildActivity(MelreVanEntranceActivity::class.java).create()
        val mode = entrance.get().window.attributes.layoutInDisplayCutoutMode
        entrance.destroy()
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, mode)
    }
}
