/*
 * Koin factory that constructs a PlexTokenInvalidNotifier with no dependencies, ignoring both
 * scope and parameters.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.plex.PlexTokenInvalidNotifier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PlexTokenInvalidNotifierFactory: (Scope, ParametersHolder) -> PlexTokenInvalidNotifier =
    { _: Scope, _: ParametersHolder ->
        PlexTokenInvalidNotifier()
    }
