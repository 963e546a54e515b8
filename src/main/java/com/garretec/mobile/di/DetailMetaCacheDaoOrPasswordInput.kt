package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.tv.data.database.AppDatabase
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

private val passwordLabel: @Composable () -> Unit = { Text(stringResource(StringResources.add_source_password)) }

/**
 * kind 0 returns the detail meta cache DAO from the scope's AppDatabase. Every other value, not
 * only 1, draws the password label.
 */
class DetailMetaCacheDaoOrPasswordInput(@JvmField val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        0 -> (p1 as Scope).let { scope ->
            scope.get<AppDatabase>().detailMetaCacheDao()
        }
        else -> {
            // A compiled composable lambda takes the composer and the change flags as its two arguments.
            @Suppress("UNCHECKED_CAST")
            val label = passwordLabel as (Composer, Int) -> Unit
            // p1 must be a Composer and p2 an Int; otherwise the casts throw before the label is
            // drawn.
            label(p1 as Composer, p2 as Int)
            Unit
        }
    }
}
