/*
 * Draws a tappable membership plan card in Compose, with small badge and price-format helpers.
 * PlanCard gets its selection state from the caller and only reports taps through onClick. It
 * reads the current palette from ColorsAccessor and the device's first locale to choose colors and
 * badge layout. The card has three parts: a selection circle, a column with the plan name, badges
 * and subtitle, and a price column. The price column builds its strings with currencySymbol and
 * trimPriceText.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garretec.mobile.data.garretec.model.MembershipPlan
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.R

/**
 * Gold used for the selected border, both badges and the halo, and for the sale price when the
 * card is selected in a dark theme.
 */
private val PlanGold = Color(0xFFFFC66D)
/**
 * Sale price color used instead of PlanGold when the card is selected in a light theme.
 */
private val PlanGoldOnLight = Color(0xFFB7791F)
private val PlanSurface = Color(0xFF17191F)        // 深色场景下未选中卡的卡体底色

// 「最超值」角标：金色渐变底 + 深色文字。
@Composable
fun BestValueBadge(modifier: Modifier = Modifier) {
    // The clip comes before the background so the gradient fills only the rounded shape. Padding
    // comes last, so it adds inner space inside the colored area. The caller's modifier is applied
    // outermost.
    Text(
        text = stringResource(R.string.membership_plan_best_value),
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(
                brush = Brush.horizontalGradient(
                    listOf(PlanGold, Color(0xFFFFE1A2)),
                ),
            )
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = Color(0xFF1A1204),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

// 套餐卡片：选中时金色边框 + 暖色渐变卡体与勾选标记；未选中为中性卡。
@Composable
fun PlanCard(
    plan: MembershipPlan,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // 选中卡金色细描边；未选中为极淡的中性描边。
    val borderColor = if (selected) PlanGold
    else ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.06f)
    // Only the first configured locale is checked, and only its language code, so every "zh"
    // region variant takes the same-row badge layout. A null locale falls back to the separate-row
    // layout.
    val isChinese = LocalContext.current.resources.configuration.locales
        .get(0)?.language == "zh"
    // Drives the choice of the selected gradient pair and the selected sale price color.
    val isDark = com.garretec.mobile.ui.theme.ColorsAccessor.currentPalette().isDark
    // 卡体渐变：选中卡按明暗各取一组暖色；未选中为中性卡面。
    val backgroundBrush = if (selected) {
        if (isDark) Brush.horizontalGradient(listOf(Color(0xFF1E1A10), Color(0xFF15151D)))
        else Brush.horizontalGradient(listOf(Color(0xFFFFF6E3), Color(0xFFFFF1D6)))
    } else {
        // The left stop of the unselected gradient depends on the theme, and the right stop is
        // always the palette's surfaceVariant.
        Brush.horizontalGradient(listOf(
            if (isDark) PlanSurface
            else com.garretec.mobile.ui.theme.ColorsAccessor.currentPalette().surface,
            com.garretec.mobile.ui.theme.ColorsAccessor.currentPalette().surfaceVariant,
        ))
    }
    // The clip is applied before clickable and background, so the press ripple and the gradient
    // stay inside the rounded corners. The border is drawn after the background, so it sits on top
    // of it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 70.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick)
            .background(backgroundBrush)
            .border(1.dp, borderColor, RoundedCornerShape(10.dp)),
    ) {
        // 选中卡叠加一层极淡的金色径向光晕。
        if (selected) {
            // matchParentSize fits the halo to the outer Box's measured size without changing that
            // size. It is emitted before the Row, so it draws behind the content.
            Box(
                Modifier.matchParentSize()
                    .background(
                        Brush.radialGradient(
                            listOf(PlanGold.copy(alpha = 0.055f), PlanGold.copy(alpha = 0.025f), Color.Transparent),
                        ),
                    ),
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 选择指示圆：选中时填充强调色并显示勾号。
            Box(
                modifier = Modifier
                    .size(34.dp)
                    .clip(CircleShape)
                    .background(if (selected) ColorsAccessor.currentPalette().accent else Color.Transparent)
                    .border(
                        2.dp,
                        if (selected) ColorsAccessor.currentPalette().accent
                        else ColorsAccessor.currentPalette().textSecondary.copy(alpha = 0.84f),
                        CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // An unselected circle stays transparent with only its outline, so no icon is
                // needed.
                if (selected) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        modifier = Modifier.size(21.dp),
                        tint = ColorsAccessor.currentPalette().onAccent,
                    )
                }
            }
            // 事实列：计划名 +「推荐」角标 / 一句话副说明；价格列：金色实价 + 划线原价。
            Column(modifier = Modifier.weight(1f)) {
                // Known plan codes map to localized names. Any other code shows plan.name exactly
                // as it came with the plan.
                val localizedPlanName = when (plan.planCode) {
                    "vip_monthly" -> stringResource(R.string.membership_plan_name_monthly)
                    "vip_yearly" -> stringResource(R.string.membership_plan_name_yearly)
                    "vip_lifetime" -> stringResource(R.string.membership_plan_name_lifetime)
                    else -> plan.name
                }
                // 中文：标题与推荐/最超值标签同一行，标签紧跟标题之后；其他语言：标签另起一行。
                if (isChinese) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f, fill = false) lets a long name shrink and ellipsize so the
                        // badges stay visible. A short name keeps its natural width, so the badges
                        // follow it directly.
                        Text(
                            localizedPlanName,
                            modifier = Modifier.weight(1f, fill = false),
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.SemiBold,
                            color = ColorsAccessor.currentPalette().textPrimary,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        // BestValueBadge appears only when the plan is both recommended and
                        // selected. An unselected recommended plan shows just the outlined
                        // recommended badge.
                        if (plan.recommended) {
                            Spacer(Modifier.width(10.dp))
                            RecommendedBadge(selected = selected)
                            if (selected) {
                                Spacer(Modifier.width(6.dp))
                                BestValueBadge()
                            }
                        }
                    }
                } else {
                    Text(
                        localizedPlanName,
                        modifier = Modifier.fillMaxWidth(),
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                        color = ColorsAccessor.currentPalette().textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Outside Chinese the badges get their own row 4dp below the full-width name.
                    // The show conditions are the same as in the Chinese branch.
                    if (plan.recommended) {
                        Spacer(Modifier.height(4.dp))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            RecommendedBadge(selected = selected)
                            if (selected) {
                                Spacer(Modifier.width(6.dp))
                                BestValueBadge()
                            }
                        }
                    }
                }
                // Inside the Column this adds a 4dp vertical gap before the subtitle.
                Spacer(Modifier.size(4.dp))
                // Branches are tested top-down, so the 3650 check has to stay first, because such
                // values also pass ">= 365". For example, 3650 gives the lifetime subtitle, 400
                // gives yearly, and 30 gives flexible.
                val subtitle = when {
                    plan.durationDays >= 3650 -> stringResource(R.string.membership_plan_lifetime_subtitle)
                    plan.durationDays >= 365 -> stringResource(R.string.membership_plan_yearly_subtitle)
                    else -> stringResource(R.string.membership_plan_flexible_subtitle)
                }
                Text(
                    subtitle,
                    style = MaterialTheme.typography.labelSmall,
                    color = ColorsAccessor.currentPalette().textSecondary.copy(alpha = 0.78f),
                )
            }
            // No weight is set here. The middle column's weight(1f) takes the leftover width and
            // pushes this column to the trailing edge.
            Column(horizontalAlignment = Alignment.End) {
                // A space always separates the symbol and the amount. For example, currency "usd"
                // with salePrice "19.90" shows "$ 19.9".
                Text(
                    "${currencySymbol(plan.currency)} ${trimPriceText(plan.salePrice)}",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    color = if (selected) (if (isDark) PlanGold else PlanGoldOnLight) else ColorsAccessor.currentPalette().textPrimary,
                    textAlign = TextAlign.End,
                )
                // The list price is formatted like the sale price and is always shown struck
                // through, whatever its value.
                Text(
                    "${currencySymbol(plan.currency)} ${trimPriceText(plan.listPrice)}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = ColorsAccessor.currentPalette().textTertiary,
                    textDecoration = TextDecoration.LineThrough,
                )
            }
        }
    }
}

// 「推荐」角标：金色细描边；选中时金底深色字，未选中为透明底金色字。
@Composable
fun RecommendedBadge(selected: Boolean) {
    // Its modifiers run in the same order as BestValueBadge: clip, then fill, then border, then
    // inner padding. Unlike that badge, it takes no modifier parameter.
    Text(
        text = stringResource(R.string.membership_plan_recommended),
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) PlanGold else Color.Transparent)
            .border(1.dp, PlanGold, RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = if (selected) Color(0xFF1A1204) else PlanGold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Formats the raw price string for display without parsing it as a number. For example, " 12.50 "
 * becomes "12.5", "12.00" becomes "12", and "0.0" becomes "0".
 */
fun trimPriceText(price: String): String {
    // Surrounding whitespace is removed first, so a trailing space cannot stop the zero trimming.
    val trimmed = price.trim()
    // 仅去掉小数部分末尾的 0，整数价格（如 "100"）保持不变。
    val shortened = if (trimmed.contains('.')) trimmed.trimEnd('0').trimEnd('.') else trimmed
    // Empty or whitespace-only input, or input like ".00" that trims to nothing, is shown as "0".
    return shortened.ifBlank { "0" }
}

// 货币符号：USD 用 $，CNY/RMB 用 ¥，其余原样返回。
fun currencySymbol(currency: String): String =
    when (currency.uppercase(java.util.Locale.ROOT)) {
        "USD" -> "$"
        "CNY", "RMB" -> "¥"
        else -> currency
    }
