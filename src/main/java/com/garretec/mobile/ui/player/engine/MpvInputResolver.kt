package com.garretec.mobile.ui.player.engine

/**
 * MPV 输入源解析器接口
 *
 * 将媒体地址转换为 MpvInput 对象。
 */
interface MpvInputResolver {
  /**
   * 解析媒体输入。
   *
   * @param uri 媒体地址
   * @return 解析后的 MpvInput 对象
   */
  fun resolve(uri: String): MpvInput
}
