package com.garretec.mobile.ui.player.engine

/**
 * MPV 引擎生命周期钩子接口
 *
 * 两个核心回调：
 * - onFileLoaded：文件加载成功，通知 Dolby Vision profile
 * - onNotice：引擎通知
 */
interface MpvHooks {
  /**
   * 文件加载成功回调。
   *
   * @param dolbyVisionProfile Dolby Vision profile 编号，null 表示非 DV 内容
   */
  fun onFileLoaded(dolbyVisionProfile: Int?)

  /**
   * 引擎通知回调。
   *
   * @param reason 通知原因
   */
  fun onNotice(reason: EngineFallbackReason)
}
