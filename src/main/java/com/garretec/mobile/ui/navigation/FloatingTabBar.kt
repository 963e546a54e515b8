/*
 * Draws a floating, pill-shaped bottom bar with four fixed tabs and a highlight pill that slides
 * under the selected one. TabBar reads the current route from the NavController's back stack and
 * matches it against TABS to get the selected index. That index sets both the spring-animated
 * position of the pill and which TabItem shows the selected color and weight. Tapping a tab that
 * is not already current navigates with the usual bottom-navigation back-stack handling. All bar
 * colors come from the passed AppColors and animate whenever those values change.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.currentBackStackEntryAsState
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppColors

/**
 * Defaults to 0.dp when no provider supplies a value; because it is a static local, a new provided
 * value recomposes the whole subtree under the provider.
 */
val LocalFloatingTabBarClearance: ProvidableCompositionLocal<Dp> = staticCompositionLocalOf { 0.dp }

/**
 * Turning off font padding and trimming both ends of the 12sp line keeps the label from adding
 * extra vertical space under the 22dp icon, so both fit within the bar height.
 */
private val TabLabelStyle = TextStyle(
    fontSize = 10.sp,
    lineHeight = 12.sp,
    platformStyle = PlatformTextStyle(includeFontPadding = false),
    lineHeightStyle = LineHeightStyle(
        alignment = LineHeightStyle.Alignment.Center,
        trim = LineHeightStyle.Trim.Both
    )
)

/**
 * List order sets each tab's left-to-right slot and the index TabBar uses to place the indicator;
 * every entry sets one icon source and leaves the other null.
 */
private val TABS: List<BottomTab> = listOf(
    BottomTab("home", Icons.Filled.Home, null, R.string.tab_home),
    BottomTab("discover", null, R.drawable.ic_discover, R.string.tab_discover),
    BottomTab("files", Icons.Filled.Folder, null, R.string.tab_files),
    BottomTab("settings", Icons.Filled.Settings, null, R.string.tab_settings)
)

@Composable
private fun TabItem(
    item: BottomTab,
    isSelected: Boolean,
    glass: AppColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Cross-fades between the selected and unselected tint over 220ms whenever isSelected flips;
    // the icon and the label both use this value.
    val contentColor by animateColorAsState(
        targetValue = if (isSelected) glass.tabSelected else glass.tabUnselected,
        animationSpec = tween(durationMillis = 220),
        label = "tabContent"
    )
    val title = stringResource(item.labelRes)

    // The selectable modifier has no indication, so no ripple is drawn and the sliding pill is the
    // only tap feedback; Role.Tab works with the parent's selectableGroup for accessibility.
    Column(
        modifier = modifier
            .fillMaxHeight()
            .selectable(
                selected = isSelected,
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                role = Role.Tab,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A vector icon wins when both sources are set; when both are null, no icon is drawn and
        // only the spacer and label remain.
        when {
            item.iconVector != null -> Icon(
                imageVector = item.iconVector,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = contentColor
            )
            item.iconDrawable != null -> Icon(
                painter = painterResource(item.iconDrawable),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = contentColor
            )
        }

        Spacer(Modifier.height(2.dp))

        Text(
            text = title,
            color = contentColor,
            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TabLabelStyle
        )
    }
}

/**
 * Bottom floating tab bar with an animated selection indicator behind the tab items.
 */
@Composable
fun TabBar(
    navController: NavController,
    glass: AppColors,
    modifier: Modifier = Modifier
) {
    // Reading the back stack as state recomposes the bar whenever the destination changes,
    // including back presses.
    val navBackStackEntry = navController.currentBackStackEntryAsState().value
    val currentRoute = navBackStackEntry?.destination?.route
    // indexOfFirst gives -1 when no tab route matches, for example on a detail screen or before
    // any destination exists; coerceAtLeast(0) then highlights the first tab.
    val selectedIndex = TABS.indexOfFirst { tab -> tab.route == currentRoute }.coerceAtLeast(0)

    val barFill by animateColorAsState(
        targetValue = glass.barFill,
        animationSpec = tween(durationMillis = 280),
        label = "barFill"
    )
    val barBorder by animateColorAsState(
        targetValue = glass.barBorder,
        animationSpec = tween(durationMillis = 280),
        label = "barBorder"
    )
    val indicatorColor by animateColorAsState(
        targetValue = glass.barIndicator,
        animationSpec = tween(durationMillis = 280),
        label = "barIndicator"
    )

    // The shadow is applied before the clip so it is not cut off. The inner padding comes last, so
    // maxWidth inside the scope is the width left after padding.
    BoxWithConstraints(
        modifier = modifier
            .widthIn(max = NavBarDimens.MaxWidth.dp)
            .fillMaxWidth()
            .height(NavBarDimens.Height.dp)
            .shadow(
                elevation = 10.dp,
                shape = CircleShape,
                ambientColor = glass.barShadow,
                spotColor = glass.barShadow
            )
            .clip(CircleShape)
            .background(barFill)
            .border(0.8.dp, barBorder, CircleShape)
            .padding(NavBarDimens.InnerPadding.dp)
    ) {
        // Example: 360dp of content width / 4 tabs = 90dp per slot; with selectedIndex 2, the
        // pill's target offset is 180dp.
        val tabWidth = maxWidth / TABS.size
        // A damping ratio just below 1 with high stiffness makes the pill settle quickly with at
        // most a slight overshoot.
        val indicatorOffset by animateDpAsState(
            targetValue = tabWidth * selectedIndex,
            animationSpec = spring(
                dampingRatio = 0.85f,
                stiffness = 1500f
            ),
            label = "tabIndicatorOffset"
        )

        // Pill that slides under the selected tab
        Box(
            modifier = Modifier
                .offset(x = indicatorOffset)
                .width(tabWidth)
                .fillMaxHeight()
                .clip(CircleShape)
                .background(indicatorColor)
        )

        // The row covers the same area as the pill, and weight(1f) per item gives every tab an
        // equal width equal to tabWidth, so the pill lines up under its tab.
        Row(
            modifier = Modifier
                .fillMaxSize()
                .selectableGroup(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TABS.forEachIndexed { index, tab ->
                TabItem(
                    item = tab,
                    isSelected = index == selectedIndex,
                    glass = glass,
                    onClick = {
                        if (currentRoute != tab.route) {
                            // Only runs when the tapped tab is not the current route, so tapping
                            // the active tab does nothing.
                            navController.navigate(tab.route) {
                                // Pops back to the graph's start destination and saves the state
                                // of the popped screens, so switching tabs does not keep growing
                                // the back stack.
                                popUpTo(navController.graph.findStartDestination().id) {
                                    saveState = true
                                }
                                // Keeps a second copy of the tab destination off the top of the
                                // stack.
                                launchSingleTop = true
                                // Restores any state saved earlier for this tab's route, so
                                // returning to a tab brings back where it was left.
                                restoreState = true
                            }
                        }
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }
}
