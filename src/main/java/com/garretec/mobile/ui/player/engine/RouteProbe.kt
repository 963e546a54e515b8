package com.garretec.mobile.ui.player.engine

import androidx.media3.common.PlaybackException
import com.garretec.playback.core.queue.QueueElement

/**
 * 路由探测器接口
 *
 * 探测播放元素并返回其路由。
 */
interface RouteProbe {
  /** 探测结果的密封类型 */
  sealed interface Outcome {
    /**
     * 路由探测成功。
     *
     * @param input 探测后的路由输入
     * @param source 路由来源
     * @param elapsedMs 探测耗时（毫秒）
     */
    data class Route(
      val input: PlayerEngineSelector.Input,
      val source: String,
      val elapsedMs: Long,
    ) : Outcome

    /**
     * 路由探测失败。
     *
     * @param error 探测抛出的异常
     */
    data class Failed(val error: PlaybackException) : Outcome
  }

  /**
   * 探测播放元素的路由。
   *
   * @param element 待探测的播放元素
   * @param force 是否强制重新探测
   * @param handler 探测结果回调
   */
  fun probe(
    element: QueueElement,
    force: Boolean,
    handler: (Outcome) -> Unit,
  )

  /** 取消当前探测 */
  fun cancel()

  /** 设置路由探测开关 */
  fun setEnabled(enabled: Boolean)
}
