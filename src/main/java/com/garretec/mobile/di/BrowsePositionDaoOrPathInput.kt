/*
 * Acts as a two-argument function whose behaviour depends on kind. Kind 0 casts the first argument
 * to a Koin Scope and returns the browse position DAO from the resolved AppDatabase. Kind 1 draws
 * the add-source path label. Any other kind draws the player controls. The composable lambdas live
 * in file-level values and are called through casts to their (Composer, Int) form.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import resources.StringResources
import com.garretec.mobile.ui.player.components.PlayerControls
import com.garretec.tv.data.database.AppDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * A top-level val is initialized once, so every kind 1 call reuses this same lambda instance.
 */
private val pathLabel: @Composable () -> Unit = { Text(stringResource(StringResources.add_source_path)) }

private val playerControls: @Composable () -> Unit = { PlayerControls() }

class BrowsePositionDaoOrPathInput(
    @JvmField val kind: Int,
    @Suppress("UNUSED_PARAMETER") marker: Byte,
) : Function2<Any, Any, Any> {

    // The single-argument form always builds the player-controls variant.
    constructor(@Suppress("UNUSED_PARAMETER") ignoredKind: Int) : this(2, 0)

    /**
     * The arguments are untyped and each branch casts them, so an argument of the wrong type
     * throws ClassCastException before any work is done; for example, kind 0 needs a Scope as A
     * and never reads B.
     */
    override fun invoke(A: Any, B: Any): Any = when (kind) {
        0 -> (A as Scope).let { scope ->
            scope.get<AppDatabase>().browsePositionDao()
        }
        1 -> {
            // A compiled composable lambda takes the composer and the change flags as its two arguments.
            @Suppress("UNCHECKED_CAST")
            val label = pathLabel as (Composer, Int) -> Unit
            label(A as Composer, B as Int)
            Unit
        }
        else -> {
            val composer = A as Composer
            B as Int
            @Suppress("UNCHECKED_CAST")
            val controls = playerControls as (Composer, Int) -> Unit
            // Change flag 1 forces the controls to run.
            controls(composer, 1)
            // Returning Unit gives both drawing branches the same result.
            Unit
        }
    }
}
