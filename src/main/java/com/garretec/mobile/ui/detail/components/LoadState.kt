package com.garretec.mobile.ui.detail.components

/** 图片加载状态枚举 */
enum class LoadState { Loading, Loaded, Error }
