package com.garretec.tv.data.scraper.ai

/**
 * AI 刮削器接口
 */
interface AIScraper {
    /**
     * 解析文件名以提取元数据
     * @param filename 文件名
     * @return 解析结果，包含标题、年份、是否为电视剧等信息
     */
    suspend fun parseFilename(filename: String): AIParseResult?

    /**
     * 检测文件名中的标题
     * @param filename 文件名
     * @return 检测到的标题
     */
    suspend fun detectTitle(filename: String): AIParseResult?

    /** The slower, more careful parse; providers without a reasoning model parse as usual. */
    suspend fun detectTitleWithReasoning(filename: String): AIParseResult? = parseFilename(filename)
}
