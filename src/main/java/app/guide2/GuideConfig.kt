/*
 * Holds the guide overlay's delay, strategy, interval and pay and sign texts, and
 * ConfigParser.parse builds them from a JSON string. Null, empty or malformed input never throws
 * and yields the all-default config instead.
 */
package app.guide2

import org.json.JSONException
import org.json.JSONObject

/** 引导悬浮窗文案与策略配置。 */
class GuideConfig(
    /** 首次拉起引导的延迟（毫秒）。 */
    val firstGuideDelayMs: Long = 0L,
    /** 引导策略（0–3）。 */
    val strategy: Int = 0,
    /** 支付文案。 */
    val payTitle: String = "请确认打开抖音完成支付",
    val payDesc: String = "抖音支付，过亿人都在用",
    /** 签约文案。 */
    val signTitle: String = "请确认打开抖音完成签约",
    /** 引导间隔（秒）。 */
    val guideIntervalSeconds: Long = 86400L,
    val signDesc: String = ""
) {
  internal object ConfigParser {
    fun parse(json: String?): GuideConfig {
      if (json.isNullOrEmpty()) return GuideConfig()
      return try {
        val o = JSONObject(json)
        GuideConfig(
            firstGuideDelayMs = o.optString("first_guide_delay_ms").toLongOrNull()
                ?: o.optLong("first_guide_delay_ms", 0L),
            // 仅接受 1/2/3，其余按 0
            strategy = when (o.optString("strategy").toIntOrNull()) {
              1 -> 1
              2 -> 2
              3 -> 3
              else -> 0
            },
            guideIntervalSeconds = o.optString("guide_interval_seconds").toLongOrNull()
                ?: o.optLong("guide_interval_seconds", 86400L),
            payTitle = readString("pay_title", "请确认打开抖音完成支付", o),
            payDesc = readString("pay_desc", "抖音支付，过亿人都在用", o),
            signTitle = readString("sign_title", "请确认打开抖音完成签约", o),
            signDesc = readString("sign_desc", "", o)
        )
      } catch (e: JSONException) {
        // Only JSONException is caught, so an unparsable string such as "{" falls back to every
        // default at once.
        GuideConfig()
      }
    }

    private fun readString(key: String, default: String, o: JSONObject): String {
      // A missing key reads as an empty string, so missing, empty and whitespace-only values all
      // get the default. Other values come back trimmed.
      val v = o.optString(key).trim()
      return if (v.isEmpty()) default else v
    }
  }
}
