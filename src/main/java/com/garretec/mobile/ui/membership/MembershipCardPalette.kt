package com.garretec.mobile.ui.membership

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * 会员卡片各部件使用的 [Color] / [Brush] 组合。
 *
 * - [content]：正文颜色。
 * - [pillAccent] / [pillAccentActive]：未选 / 选中时 pill 的两档强调色。
 * - [ctaBrush] / [ctaContent]：CTA 背景画刷 + 文字色。
 * - [border]：选中态边框色，可为空。
 */
@Immutable
internal data class MembershipCardPalette(
    val content: Color,
    val pillAccent: Color,
    val pillAccentActive: Color,
    val ctaBrush: Brush,
    val ctaContent: Color,
    val border: Color?
)
