/*
 * Maps Chinese and English genre aliases onto a fixed set of canonical Chinese genre names. One
 * ordered alias table feeds two consumers. A lazily built lowercase lookup lets normalizeGenres
 * split input into recognized canonicals and leftovers. A renderer turns the same table into
 * prompt rule lines.
 */
package com.garretec.mobile.domain.ai

object GenreAliasCatalog {
    /**
     * Insertion order fixes the order of rendered rule lines, and each list contains its own
     * canonical, so the canonical also maps to itself.
     */
    val canonicalAliases: LinkedHashMap<String, List<String>> = linkedMapOf(
        "动作" to listOf("动作", "动作片", "功夫", "武打", "格斗", "搏击", "拳击", "action"),
        "喜剧" to listOf("喜剧", "喜剧片", "搞笑", "逗比", "欢乐", "comedy", "romcom"),
        "科幻" to listOf("科幻", "科幻片", "科技", "未来", "机器人", "外星人", "sci-fi", "science fiction", "scifi"),
        "剧情" to listOf("剧情", "剧情片", "伦理", "现实", "drama"),
        "惊悚" to listOf("惊悚", "惊悚片", "悬疑", "推理", "破案", "thriller"),
        "恐怖" to listOf("恐怖", "恐怖片", "鬼片", "灵异", "闹鬼", "horror"),
        "犯罪" to listOf("犯罪", "犯罪片", "警匪", "黑帮", "间谍", "crime"),
        "爱情" to listOf("爱情", "爱情片", "恋爱", "浪漫", "言情", "romance"),
        "冒险" to listOf("冒险", "冒险片", "探险", "夺宝", "逃生", "adventure"),
        "动画" to listOf("动画", "动画片", "卡通", "动漫", "animation"),
        "纪录片" to listOf("纪录片", "纪录", "纪实", "记录片", "documentary")
    )

    /**
     * Keys are trimmed and lowercased, so "Sci-Fi" matches "sci-fi"; if an alias appeared under
     * two canonicals, the later put would win.
     */
    val aliasToCanonical: Map<String, String> by lazy {
        buildMap {
            canonicalAliases.forEach { (canonical, aliasList) ->
                aliasList.forEach { alias ->
                    put(alias.trim().lowercase(), canonical)
                }
            }
        }
    }

    @JvmStatic
    fun quoteAlias(alias: String): CharSequence {
        return "\"$alias\""
    }

    /**
     * Example: [" Comedy", "搞笑", "foo", ""] gives (["喜剧"], ["foo"]). Both aliases collapse through
     * the set, the blank entry vanishes, and first-seen order is kept.
     */
    fun normalizeGenres(inputGenres: List<String>): Pair<List<String>, List<String>> {
        val normalized = LinkedHashSet<String>()
        val dropped = ArrayList<String>()
        inputGenres.map { it.trim() }
            .filter { it.isNotBlank() }
            .forEach { raw ->
                val canonical = aliasToCanonical[raw.lowercase()]
                if (canonical != null) {
                    normalized.add(canonical)
                } else {
                    // Dropped entries keep their trimmed original casing and may repeat.
                    dropped.add(raw)
                }
            }
        return Pair(normalized.toList(), dropped)
    }

    fun renderPromptGenreAliasRules(): String {
        return canonicalAliases.entries.joinToString("\n") { (canonical, aliases) ->
            val normalizedAliases = aliases.filter { it != canonical }.joinToString(separator = "、") { quoteAlias(it) }
            // "动画" becomes "动画片", while "纪录片" is left unchanged because it already ends with "片".
            val canonicalZh = if (canonical.endsWith("片")) canonical else "${canonical}片"
            "  * ${normalizedAliases} => $canonicalZh。"
        }
    }
}
