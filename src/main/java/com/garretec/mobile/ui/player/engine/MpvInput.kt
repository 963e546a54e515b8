package com.garretec.mobile.ui.player.engine

import android.os.ParcelFileDescriptor

/**
 * MPV 输入源接口
 *
 * 表示解析后的媒体输入源，包含 MPV 可以打开的 URI
 * 以及可选的文件描述符和资源清理回调。
 */
interface MpvInput {
  /** MPV 可以打开的 URI */
  val uri: String

  /** 输入源类型（日志用） */
  val kind: String

  /** 媒体名称 */
  val name: String
      get() = kind

  /**
   * 文件描述符，默认为 null。
   *
   * @return 文件描述符或 null
   */
  val fileDescriptor: ParcelFileDescriptor?
      get() = null

  /**
   * 输入源打开失败时的异常，默认为 null。
   *
   * @return 失败异常或 null
   */
  val failure: Throwable?
      get() = null

  /**
   * 释放输入源资源，默认不做任何事。
   */
  fun close() {}
}
