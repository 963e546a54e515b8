package com.garretec.tv.data.subtitle

/**
 * 单个文件提取结果
 */
sealed class ExtractionResult
