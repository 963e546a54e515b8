/*
 * Holds two fixed RowScope composable lambdas, each rendering one localized Text label: the
 * payment abandon-confirm text and the continue text.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

internal object MembershipComposableLambdas {
    val abandonConfirmLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.membership_payment_abandon_confirm))
    }
    val continueButtonLambda: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.membership_payment_continue))
    }
}
