package com.garretec.mobile.ui.detail.components

/** 始终返回 null 的提供者 */
internal val nullItemkeyProvider: (Any?) -> Any? = { null }
