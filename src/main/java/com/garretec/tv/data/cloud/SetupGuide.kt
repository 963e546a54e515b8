package com.garretec.tv.data.cloud

/**
 * Provider 添加/授权流程引导。
 */
data class SetupGuide(
    val title: String,
    val steps: List<String>,
    val helpUrl: String? = null,
)
