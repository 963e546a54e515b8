package com.garretec.mobile.ui.player.danmaku

/**
 * 弹幕设置
 */
data class DanmakuSettings(
    /** 是否开启弹幕 */
    val isEnabled: Boolean = false,
    /** 弹幕不透明度 */
    val opacity: Float = 1.0f,
    /** 字体大小缩放 */
    val fontSize: Float = 1.0f,
    /** 弹幕速度缩放 */
    val speed: Float = 1.0f,
    /** 弹幕行距 */
    val lineSpacing: Float = 0.3f,
    /** 显示滚动类型弹幕 */
    val showScrollDanmaku: Boolean = true,
    /** 显示顶部固定弹幕 */
    val showTopDanmaku: Boolean = true,
    /** 显示底部固定弹幕 */
    val showBottomDanmaku: Boolean = true,
    /** 弹幕显示区域 */
    val displayArea: DanmakuDisplayArea = DanmakuDisplayArea.FULL_SCREEN,
    /** 弹幕显示比例 */
    val displayAreaRatio: Float = 1.0f,
    /** 是否避开字幕区域 */
    val avoidSubtitleArea: Boolean = true,
    /** 字幕区域比例 */
    val subtitleAreaRatio: Float = 0.15f,
    /** 弹幕最大行数 */
    val maxLines: Int = 10,
    /** 同屏最大弹幕数量 */
    val maxOnScreen: Int = 30,
    /** 弹幕服务器地址 */
    val danmakuApiUrl: String = "",
    /** 自动加载弹幕 */
    val autoLoad: Boolean = true,
    /** Merge repeated comments (the settings panel's switch) */
    val mergeDuplicates: Boolean = false,
) {
    companion object {
        /**
         * Built once from the parameter defaults: danmaku off, full-screen area, ten lines, thirty
         * on screen. Every field is a val, so this shared instance cannot change; derive variants
         * with copy().
         */
        val DEFAULT = DanmakuSettings()
    }
}
