/*
 * Maps a class name to a page type and a guide flag using ordered substring rules. RuleParser
 * builds the rules from a JSON array, DEFAULT_RULES serves when no array is given, and classify
 * returns the first rule that has a matching pattern.
 */
package app.guide2

import org.json.JSONArray
import org.json.JSONObject

/**
 * 页面分类配置：
 * 规则为有序 pageRules 数组，每条含 type / patterns / guide_enabled，按数组顺序 first-match、
 * patterns 命中任一即归该类。
 */
class PageClassifier(
    val pageRules: List<PageRule> = DEFAULT_RULES
) {
  data class PageRule(val type: String, val patterns: List<String>, val guideEnabled: Boolean)
  data class ClassifyResult(val type: String, val guideEnabled: Boolean)

  /**
   * 按 pageRules 有序 first-match 分类，返回命中页面类型 + 该类的引导开关；
   * 未命中返回 OTHER_RESULT（type=other + guide_enabled=false）。
   */
  fun classify(className: String?): ClassifyResult {
    if (className.isNullOrEmpty()) return OTHER_RESULT
    /**
     * Rule order decides ties. "XSpaceResolverActivity" contains both "XSpaceResolve" and
     * "Resolver", but it is classified as clone_app because that rule comes before
     * system_resolver.
     */
    for (rule in pageRules) {
      if (rule.patterns.isEmpty()) continue
      for (p in rule.patterns) {
        // Matching ignores case, so "com.x.appjumpactivity" still hits the "AppJump" pattern of
        // jump_confirm.
        if (p.isNotEmpty() && className.contains(p, ignoreCase = true)) {
          return ClassifyResult(rule.type, rule.guideEnabled)
        }
      }
    }
    return OTHER_RESULT
  }

  internal object RuleParser {
    fun parseRules(arr: JSONArray?): List<PageRule> {
      // A null array gives the defaults. A non-null array with no usable entries gives an empty
      // list, and then classify returns other for every name.
      arr ?: return DEFAULT_RULES
      val out = ArrayList<PageRule>()
      for (i in 0 until arr.length()) {
        val o = arr.optJSONObject(i) ?: continue
        // A blank or missing type becomes "other". Entries whose patterns are absent or all blank
        // are skipped at the check below.
        val type = o.optString("type").trim().ifEmpty { "other" }
        val patterns = o.optJSONArray("patterns")?.let { pa ->
          ArrayList<String>().also { l ->
            for (j in 0 until pa.length()) {
              val p = pa.optString(j).trim()
              if (p.isNotEmpty()) l.add(p)
            }
          }
        } ?: emptyList()
        if (patterns.isEmpty()) continue
        // guide_enabled is true only when its text is "1", which covers both the string "1" and
        // the number 1. The value true reads as false.
        out.add(PageRule(type, patterns, guideEnabled = o.optString("guide_enabled") == "1"))
      }
      return out
    }
  }

  companion object {
    /**
     * The shared result returned for empty names and for names no rule matches.
     */
    private val OTHER_RESULT = ClassifyResult(type = "other", guideEnabled = false)

    /** 默认规则：未传入规则数组时作兜底。 */
    val DEFAULT_RULES = listOf(
        PageRule("jump_confirm",
            listOf("AppSwitchWarning", "AppJump", "ConfirmStart", "AppStartConfirm", "AppBlockDialog", "ReviewStart"),
            guideEnabled = true),
        PageRule("clone_app",
            listOf("DoubleAppResolver", "MultiAppResolver", "XSpaceResolve", "ListUser"),
            guideEnabled = true),
        PageRule("system_resolver", listOf("Resolver"), guideEnabled = true),
        PageRule("system_chooser", listOf("Chooser"), guideEnabled = false),
        PageRule("app_lock", listOf("AppUnlockPassword", "AuthLaunchLockedApp", "AppLock"), guideEnabled = false))
  }
}
