/*
 * Creates RefreshMembershipStatusUseCase around the scope's MembershipRepository, the same
 * repository type MembershipViewModel receives, and defines a composable label for the add-source
 * display name.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.domain.membership.RefreshMembershipStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun refreshMembershipStatusDefinition(scope: Scope, parameters: ParametersHolder) =
    RefreshMembershipStatusUseCase(scope.get<MembershipRepository>())

val addSourceDisplayNameLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_display_name))
}
