package app.media

/**
 * 加载状态
 */
enum class LoadStage {
    /**
     * Declaration order sets ordinal and compareTo, so reordering entries changes stage
     * comparisons.
     */
    INITIAL,        // 初始状态
    LOADING_BASIC,  // 正在加载基本信息
    LOADING_DETAILS,// 正在加载详细信息
    COMPLETED,      // 加载完成
    FAILED          // 加载失败
}
