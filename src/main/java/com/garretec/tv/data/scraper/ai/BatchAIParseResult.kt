/*
 * Holds one entry of a batch parse reply and converts it into the single-result AIParseResult
 * shape, with confidence defaulting to 0.
 */
package com.garretec.tv.data.scraper.ai

// Helper data class to parse a single result from the AI's batch response
data class BatchAIParseResult(
    val originalFilename: String,
    val title: String? = null,
    val title_zh: String? = null,
    val title_en: String? = null,
    val year: Int? = null,
    val isTvShow: Boolean = false,
    val isDocumentary: Boolean = false,
    val confidence: Float = 0.0f
) {
    /**
     * Copies fields one to one, renaming title_zh and title_en to titleZh and titleEn;
     * originalFilename is always set here.
     */
    fun toAIParseResult() = AIParseResult(
        title = this.title,
        titleZh = this.title_zh,
        titleEn = this.title_en,
        isTvShow = this.isTvShow,
        isDocumentary = this.isDocumentary,
        year = this.year,
        confidence = this.confidence,
        originalFilename = this.originalFilename
    )
}
