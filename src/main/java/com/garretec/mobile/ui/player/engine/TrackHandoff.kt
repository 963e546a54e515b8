package com.garretec.mobile.ui.player.engine

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks

/**
 * 轨道交接数据类
 *
 * 保存音频/字幕轨道选择状态，并可将其重新应用到播放器。
 *
 * 核心概念：
 * - Choice：单个轨道的标识信息（语言、标签、MIME 类型、序号）
 * - HandoffResult：轨道恢复结果（成功或需要回退）
 * - apply：将轨道选择应用到播放器
 *
 * 匹配策略：
 * - 首先尝试按序号精确匹配
 * - 其次按语言+标签+MIME 完整匹配
 * - 再按语言+MIME 组合匹配
 * - 然后仅按语言匹配
 * - 最后回退到原始序号
 * - 始终排除外挂字幕轨道（EXT: 前缀）
 *
 * @param audio 当前音频轨道选择（null 表示无选择）
 * @param text 当前字幕轨道选择（null 表示无选择）
 * @param textDisabled 字幕是否被禁用
 */
data class TrackHandoff(
  val audio: Choice?,
  val text: Choice?,
  /** 字幕是否被禁用 */
  val textDisabled: Boolean,
) {
  /**
   * 单个轨道的标识
   *
   * 包含用于识别和匹配一个轨道的信息：
   * - language：语言代码
   * - label：轨道标签
   * - mimeType：MIME 类型
   * - ordinal：在同类轨道列表中的序号
   */
  data class Choice(
    val language: String?,
    val label: String?,
    val mimeType: String?,
    val ordinal: Int,
  )

  /** 轨道恢复结果 */
  enum class HandoffResult {
    /** 成功恢复指定的轨道 */
    OK,

    /** 至少有一个轨道选择无法恢复 */
    FALLBACK_DEFAULT,
  }

  companion object {
    /**
     * 在播放器中查找第一个已选中的同类型轨道（排除外挂轨道）。
     *
     * 序号计入该类型下所有受支持的非外挂轨道，包括未选中的轨道。
     *
     * @param tracks 播放器的轨道集合
     * @param trackType 轨道类型（TRACK_TYPE_AUDIO 或 TRACK_TYPE_TEXT）
     * @return 首个已选中轨道的 Choice，或 null
     */
    fun findFirstChoice(tracks: Tracks, trackType: Int): Choice? {
      // The ordinal counts every supported, non-external track of this type across all groups,
      // whether or not it is selected. For example, with two unselected tracks in the first group and track
      // 0 selected in the second, the ordinal is 2.
      var ordinal = 0
      tracks.groups
        .filter { it.mediaTrackGroup.type == trackType }
        .forEach { group ->
          for (i in 0 until group.length) {
            val format = group.getTrackFormat(i)
            val isExternal = format.id?.startsWith("EXT:") == true
            if (isExternal || !group.isTrackSupported(i)) {
              // 外挂字幕和不支持的轨道不计入 ordinal
              continue
            }
            if (!group.isTrackSelected(i)) {
              // 未选中的轨道仍计入 ordinal
              ordinal++
              continue
            }
            return Choice(
              language = format.language,
              label = format.label,
              mimeType = format.sampleMimeType,
              ordinal = ordinal,
            )
          }
        }
      return null
    }

    /**
     * 判断两个 Choice 是否指向同一个轨道。
     *
     * 通过比较 language、label、mimeType 三个字段来判断，
     * ordinal（序号）不参与比较。
     *
     * @param a 第一个 Choice
     * @param b 第二个 Choice
     * @return 是否指向同一轨道
     */
    fun isSameChoice(a: Choice, b: Choice): Boolean {
      // The ordinal is left out so a track still matches after its position changes. A null field
      // matches only another null.
      return a.language == b.language && a.label == b.label && a.mimeType == b.mimeType
    }
  }

  /**
   * 将当前保存的轨道选择应用到播放器。
   *
   * 应用流程：
   * 1. 为音轨类型构建选择覆盖（TRACK_TYPE_AUDIO）
   * 2. 如果 textDisabled 为 true，禁用字幕轨道类型
   * 3. 否则为字幕轨道类型构建选择覆盖
   * 4. 一次性提交所有覆盖到播放器
   *
   * 如果任何轨道无法解析，返回 FALLBACK_DEFAULT。
   *
   * @param player 目标播放器实例
   * @return 应用结果（OK 或 FALLBACK_DEFAULT）
   */
  fun apply(player: Player): HandoffResult {
    val builder = player.trackSelectionParameters.buildUpon()
    var ok = true

    // applyChoice runs before `&& ok`, so the text choice is still applied after an audio miss.
    ok = applyChoice(player, builder, C.TRACK_TYPE_AUDIO, audio) && ok
    if (textDisabled) {
      // The saved text choice is ignored here and does not affect the result.
      builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
    } else {
      ok = applyChoice(player, builder, C.TRACK_TYPE_TEXT, text) && ok
    }

    // Both types are committed in one assignment, so the player sees a single parameter change.
    player.trackSelectionParameters = builder.build()
    return if (ok) HandoffResult.OK else HandoffResult.FALLBACK_DEFAULT
  }

  /**
   * 将单个轨道选择应用到构建器中。
   *
   * 匹配策略（按优先级排序）：
   * 1. 直接按序号获取并精确匹配
   * 2. 在所有轨道中按 language+label+mimeType 精确匹配
   * 3. 按 language+mimeType 匹配（仅当 language 非 null）
   * 4. 仅按 language 匹配（仅当 language 非 null）
   * 5. 回退到原始序号（如果在有效范围内）
   *
   * 过滤规则：
   * - 跳过外挂字幕（id 以 "EXT:" 开头）
   * - 跳过不支持的轨道
   *
   * @param player 目标播放器
   * @param builder 轨道选择参数构建器
   * @param trackType 轨道类型（TRACK_TYPE_AUDIO 或 TRACK_TYPE_TEXT）
   * @param choice 要应用的轨道选择，为 null 时直接返回 true
   * @return 是否成功应用了轨道选择
   */
  private fun applyChoice(
    player: Player,
    builder: TrackSelectionParameters.Builder,
    trackType: @C.TrackType Int,
    choice: Choice?,
  ): Boolean {
    // With no saved choice, this type is left untouched and counts as success.
    if (choice == null) return true
    // 预先收集目标类型的所有可用轨道
    val groups = player.currentTracks.groups.filter { it.mediaTrackGroup.type == trackType }
    // Indices into this list run across all groups and skip unsupported and EXT: tracks. Ordinal 0
    // is only a placeholder, since matching ignores it.
    val available = groups.flatMap { group ->
      (0 until group.length)
        .filter { group.isTrackSupported(it) }
        // 过滤掉外挂字幕轨道（id 以 EXT: 开头）
        .filter { group.getTrackFormat(it).id?.startsWith("EXT:") != true }
        .map { trackIndex ->
          val format = group.getTrackFormat(trackIndex)
          Pair(
            group,
            trackIndex,
          ) to
            Choice(
              language = format.language,
              label = format.label,
              mimeType = format.sampleMimeType,
              ordinal = 0,
            )
        }
    }

    // 匹配策略 1：按序号直接获取
    val exact = available.getOrNull(choice.ordinal)
    // The index alone is not enough; the track there must also have the same language, label and
    // MIME type.
    val candidate = if (exact != null && isSameChoice(choice, exact.second)) {
      choice.ordinal
    } else {
      // 匹配策略 2：在所有可用轨道中按完整属性匹配
      val exactRematch = available.indexOfFirst { isSameChoice(choice, it.second) }.takeIf { it >= 0 }
      exactRematch
        ?: run {
          // With a null language, strategies 3 and 4 are skipped, so a choice without a language
          // never matches an arbitrary track that also lacks one.
          val languageRematch = if (choice.language == null) {
            null
          } else {
            // 策略 3：按语言+MIME 组合匹配
            val languageMimeRematch = available.indexOfFirst {
              it.second.language == choice.language && it.second.mimeType == choice.mimeType
            }
              .takeIf { it >= 0 }

            languageMimeRematch
              // 策略 4：仅按语言匹配
              ?: available.indexOfFirst { it.second.language == choice.language }
              .takeIf { it >= 0 }
          }
          // 策略 5：回退到原始序号
          languageRematch ?: choice.ordinal.takeIf { it < available.size }
        }
    }

    // Null means no strategy matched and the ordinal is past the list, which includes the case
    // where the list is empty.
    if (candidate == null) return false

    val (groupAndTrack) = available[candidate]
    val (group, trackIndex) = groupAndTrack
    // This replaces any earlier override for the same track type.
    builder.setOverrideForType(
      TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex)),
    )
    return true
  }
}
