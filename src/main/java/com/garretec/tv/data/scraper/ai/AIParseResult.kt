/*
 * Holds one filename parse result read by Gson, where each field accepts several key spellings,
 * and picks a display title by interface language. The lookup tries the title for the user's
 * language first, then the other language, then the plain title.
 */
package com.garretec.tv.data.scraper.ai

import com.google.gson.annotations.SerializedName
import com.garretec.tv.util.LanguageManager

/**
 * year and confidence carry no SerializedName, so only their property names match as JSON keys.
 */
data class AIParseResult(
    @SerializedName(value = "title", alternate = ["Title"]) val title: String? = null,
    @SerializedName(value = "title_zh", alternate = ["titleZh", "Title_Zh"]) val titleZh: String? = null,
    @SerializedName(value = "title_en", alternate = ["titleEn", "TitleEn", "Title_En"]) val titleEn: String? = null,
    @SerializedName(value = "is_tv_show", alternate = ["isTvShow", "IsTvShow", "isTVShow"]) val isTvShow: Boolean = false,
    @SerializedName(value = "is_documentary", alternate = ["isDocumentary", "IsDocumentary"]) val isDocumentary: Boolean = false,
    val year: Int? = null,
    val confidence: Float,
    @SerializedName(value = "original_filename", alternate = ["originalFilename", "Original_Filename"]) val originalFilename: String? = null
) {
    /**
     * 获取用户界面语言的首选标题
     * @param language 用户界面语言
     * @return 首选标题
     */
    fun getPreferredTitle(language: LanguageManager.Language): String {
        // Blank titleZh and titleEn are skipped like nulls, but title is returned even if blank.
        // For example, with titleZh " ", titleEn null and title "Foo", Chinese gives "Foo"; with
        // all three null, the result is "".
        return when (language) {
            // Both Chinese variants share the Chinese-first order, and every other language tries
            // titleEn first.
            LanguageManager.Language.CHINESE_SIMPLIFIED,
            LanguageManager.Language.CHINESE_TRADITIONAL -> titleZh?.takeIf { it.isNotBlank() } ?: titleEn?.takeIf { it.isNotBlank() } ?: title ?: ""
            else -> titleEn?.takeIf { it.isNotBlank() } ?: titleZh?.takeIf { it.isNotBlank() } ?: title ?: ""
        }
    }

    // 获取用户当前界面语言的首选标题
    val preferredTitle: String
        get() = getPreferredTitle(LanguageManager.getCurrentLanguage())
}
