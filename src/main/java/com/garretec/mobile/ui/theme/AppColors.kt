package com.garretec.mobile.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Glass colors held by [ThemeColors.glass]. */
@Immutable
data class AppColors(
    // Glass bar
    val barFill: Color,
    val barBorder: Color,
    val barIndicator: Color,
    val barShadow: Color,
    val tabSelected: Color,
    val tabUnselected: Color,
    // Chips
    val chipFill: Color,
    val chipBorder: Color,
    val chipContent: Color,
    val chipSelectedFill: Color,
    val chipSelectedBorder: Color,
    val chipSelectedContent: Color,
    val chipSelectedMark: Color,
    // Buttons
    val buttonFill: Color,
    val buttonBorder: Color,
    val buttonContent: Color,
    // Input field
    val fieldFill: Color,
    val fieldFocusedFill: Color,
    val fieldBorder: Color,
    val fieldFocusedBorder: Color,
    val fieldContent: Color,
    val fieldIcon: Color,
    val fieldPlaceholder: Color,
    val cancelText: Color,
) {
    /**
     * Replaces the generated text to print under the label "GarretecGlassColors" rather than
     * "AppColors". Properties follow their declared order. A new constructor property joins
     * equals, hashCode and copy automatically, but it is missing here until added by hand.
     * [ThemeColors] embeds this text through its glass property.
     */
    override fun toString(): String =
        "GarretecGlassColors(barFill=$barFill, barBorder=$barBorder, barIndicator=$barIndicator, " +
            "barShadow=$barShadow, tabSelected=$tabSelected, tabUnselected=$tabUnselected, " +
            "chipFill=$chipFill, chipBorder=$chipBorder, chipContent=$chipContent, " +
            "chipSelectedFill=$chipSelectedFill, chipSelectedBorder=$chipSelectedBorder, " +
            "chipSelectedContent=$chipSelectedContent, chipSelectedMark=$chipSelectedMark, " +
            "buttonFill=$buttonFill, buttonBorder=$buttonBorder, buttonContent=$buttonContent, " +
            "fieldFill=$fieldFill, fieldFocusedFill=$fieldFocusedFill, fieldBorder=$fieldBorder, " +
            "fieldFocusedBorder=$fieldFocusedBorder, fieldContent=$fieldContent, fieldIcon=$fieldIcon, " +
            "fieldPlaceholder=$fieldPlaceholder, cancelText=$cancelText)"
}
