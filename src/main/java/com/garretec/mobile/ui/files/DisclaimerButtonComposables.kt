/*
 * Wraps the disclaimer's agree and disagree labels as RowScope composable lambdas, so callers can
 * pass them as button content.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object DisclaimerButtonComposables {

    /**
     * Built once when the object is initialized, so the getter below returns this same instance on
     * every read.
     */
    private val agreeLambda: @Composable RowScope.() -> Unit = { DisclaimerAgreeButton() }
    val agreeButtonLambda: @Composable RowScope.() -> Unit get() = this.agreeLambda

    private val disagreeLambda: @Composable RowScope.() -> Unit = { DisclaimerDisagreeButton() }
    val disagreeButtonLambda: @Composable RowScope.() -> Unit get() = this.disagreeLambda
}
