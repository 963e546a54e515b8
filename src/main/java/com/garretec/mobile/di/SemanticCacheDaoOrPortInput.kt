package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.tv.data.database.AppDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

private val portLabel: @Composable () -> Unit = { Text(stringResource(StringResources.add_source_port)) }

/**
 * kind 0 returns the semantic cache DAO from the scope's AppDatabase. Any other value draws the
 * port label.
 */
class SemanticCacheDaoOrPortInput(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        0 -> (p1 as Scope).let { scope ->
            scope.get<AppDatabase>().semanticCacheDao()
        }
        else -> {
            // A compiled composable lambda takes the composer and the change flags as its two arguments.
            @Suppress("UNCHECKED_CAST")
            val label = portLabel as (Composer, Int) -> Unit
            // p1 must be a Composer and p2 an Int; otherwise the casts throw before anything is
            // drawn.
            label(p1 as Composer, p2 as Int)
            Unit
        }
    }
}
