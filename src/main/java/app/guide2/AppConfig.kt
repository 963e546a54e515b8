/*
 * Holds the app's switches as read-only constructor properties with defaults, plus a GuideConfig
 * for overlay text and strategy and a PageClassifier for page rules. The companion's readBoolean
 * turns a JSON flag into a Boolean, where a present key counts as true only when its string value
 * is exactly "1".
 */
package app.guide2

import org.json.JSONObject

/**
 * appConfig 聚合：开关 + 引导文案/策略 + 页面分类配置。
 */
class AppConfig(
    val useExplicitIntent: Boolean = true,
    val disableBackPressed: Boolean = false,
    val enableOptCall: String = "1",
    val tryContinuePay: Boolean = true,
    val startActivityContinuePay: Boolean = true,
    val enableNoResultRetry: Boolean = true,
    val heartBeatInterval: String = "",
    val heartBeatDuration: String = "",
    val useVersionControl: Boolean = true,
    val applogRealTimeReport: Boolean = false,
    val invokeOrder: String = "",
    val enableInstallingCheck: Boolean = false,
    val loadingStyleType: String = "0",
    /** 引导悬浮窗文案与策略。 */
    val guideOverlayConfig: GuideConfig = GuideConfig(),
    /** 页面分类配置。 */
    val unexpectedPageConfig: PageClassifier = PageClassifier(),
    val enableH5VideoCapturePermissionDialog: Boolean? = null
) {
  /**
   * For example, "true" or "yes" read as false, while a missing key returns whatever default the
   * caller passes.
   */
  companion object ConfigParser {
    /**
     * 读 JSON 标志位字段：字段存在则取"是否等于字符串 '1'"，不存在退化到传入的默认值。
     */
    internal fun readBoolean(key: String, option: JSONObject, default: Boolean): Boolean =
        if (option.has(key)) "1" == option.optString(key) else default
  }
}
