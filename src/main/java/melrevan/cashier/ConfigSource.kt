/*
 * Holds one order's state: the activity, the parsed pay info, the pay app's status and the
 * merchant settings. prepare needs activity and payInfoData set beforehand, because it reads the
 * app status for that activity and then loads settings keyed by the order's ids. settings()
 * returns the last loaded value and is null before the first load.
 */
package melrevan.cashier

import android.app.Activity
import app.guide2.SdkSettings
import app.guide2.SettingsManager
import com.ss.android.melrevan.model.OrderInfo
import com.ss.android.melrevan.utils.DyAppUtils
import org.json.JSONObject

/** One entrance's order: its pay info, the pay app that opens it and the SDK settings of its merchant. */
class ConfigSource {
    var activity: Activity? = null
    /**
     * These defaults let identity() and payInfo() be called before a real order is assigned.
     */
    var payInfoData = PayInfoData("", JSONObject(), OrderInfo())
    var appStatus = DyAppUtils.AppStatus.UNAVAILABLE
    private var config: SdkSettings? = null

    class PayInfoData(val payInfoStr: String, val payInfoObj: JSONObject, val orderInfo: OrderInfo)

    class Identity(val appId: String, val merchantId: String, val extraInfo: String)

    /** Where the settings for the H5 cashier came from. */
    enum class Kind2(val value: String) { UNKNOWN("unknown"), CACHE("cache"), SYNC_NET("sync_net"), REVEAL("reveal") }

    enum class LoginOptType { NONE, AWEME_LITE_LOGIN_OPT, AWEME_HOTSOON_LOGIN_OPT }

    fun prepare() {
        appStatus = DyAppUtils.appStatus(activity)
        onEnabled()
    }

    /** New settings were fetched: use them from now on. */
    fun onEnabled() {
        // identity() builds a new Identity on each call, both times from the same orderInfo. The
        // lookup key is therefore the order's partnerId, used as merchantId, together with its
        // appId.
        config = SettingsManager.getSettings(identity().merchantId, identity().appId)
    }

    fun payInfo(): String = payInfoData.payInfoStr

    /**
     * Maps the OrderInfo fields: appId stays appId, partnerId becomes merchantId and prepayId
     * becomes extraInfo.
     */
    fun identity() = payInfoData.orderInfo.let { Identity(it.appId, it.partnerId, it.prepayId) }

    fun settings(): SdkSettings? = config
}
