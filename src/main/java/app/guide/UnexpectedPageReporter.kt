/*
 * Handles a classified DetectResult. For an unexpected page, it marks extras on the current
 * PayParams, then sends one report event with component details and detection stats. Only after
 * that does it pass the result on.
 */
package app.guide

import com.ss.android.melrevan.base.PayParams
import org.json.JSONObject
import report.EventReporter

/**
 * 意外页面上报器：
 * 1) 写入 extras
 * 2) 上报 out_wallet_rd_unexpected_page_show
 * 3) 回调业务层
 */
class UnexpectedPageReporter(
    private val detector: PageDetector,
    private val callback: (PageDetector.DetectResult) -> Unit
) : (PageDetector.DetectResult) -> Unit {

    override fun invoke(result: PageDetector.DetectResult) {
        // The callback runs only for unexpected, non-skipped results; other results stop here
        // silently.
        if (!result.unexpected) return
        if (detector.shouldSkip()) return
        PayParams.current?.extras?.put("out_unexpected_page", "1")
        PayParams.current?.extras?.put("unexpected_page_info", result.component?.className ?: "")
        PayParams.current?.extras?.put("unexpected_page_type", result.pageType)
        val common = EventReporter.commonParams
        val paramsJson = JSONObject()
        // Each put is wrapped on its own so that one failing field does not stop the others. A
        // missing component yields empty strings.
        try { paramsJson.put("package_name", result.component?.packageName ?: "") } catch (_: Exception) {}
        try { paramsJson.put("class_name", result.component?.className ?: "") } catch (_: Exception) {}
        try { paramsJson.put("unexpected_page_type", result.pageType) } catch (_: Exception) {}
        try { paramsJson.put("detect_count", result.count) } catch (_: Exception) {}
        try { paramsJson.put("detect_duration_ms", result.durationMs) } catch (_: Exception) {}
        EventReporter.report(PayParams.current, "out_wallet_rd_unexpected_page_show", paramsJson)
        callback(result)
    }
}
