/*
 * Holds two unrelated callbacks chosen by kind. Kind 0 receives a Koin Scope and creates a
 * BaiduTokenManager from its Android context. Every other kind receives a Composer plus an Int of
 * change flags and draws the files_title text in the theme's primary color.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.mobile.ui.allmedia.primaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.repository.BaiduTokenManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.scope.Scope
import res.StringIds
import resources.StringResources

class BaiduTokenLambda(val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val scope = p1 as Scope
            BaiduTokenManager(scope.androidContext())
        }
        else -> {
            val composer = p1 as Composer
            val changed = p2 as Int
            // The flags are split into bit 0 and whether the low two bits equal 2; for changed = 2
            // this passes 0 and false, and when composer.D returns false the branch calls
            // composer.x() instead of emitting text.
            if (composer.D(changed and 1, (changed and 3) != 2)) {
                C5_2.b(
                    StringResources.getString(composer, StringIds.files_title), null,
                    ColorsAccessor.primaryColor(composer),
                    0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066
                )
            } else {
                composer.x()
            }
            Unit
        }
    }
}
