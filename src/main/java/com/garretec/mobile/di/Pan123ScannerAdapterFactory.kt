/*
 * Acts as either a Koin definition or a Compose content lambda, chosen by kind. Kind 0 expects a
 * Scope and builds a Pan123ScannerAdapter from five resolved dependencies. Any other kind expects
 * a Composer and a changed-flags Int and emits a fixed text with default styling. Arguments are
 * cast unchecked, so their types must match the kind.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

// kind 0 builds the Koin definition; any other kind draws the rescan warning text.
@Suppress("ClassName")
class Pan123ScannerAdapterFactory(val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = first as Scope
                // The adapter's scope argument is the instance registered under the qualifier
                // AppScope, not the Koin scope passed in; the other four dependencies are resolved
                // by type.
                Pan123ScannerAdapter(
                    pan123Repository = scope.get(),
                    localMediaRepository = scope.get(),
                    mediaDao = scope.get(),
                    cloudDriveProviderRegistry = scope.get(),
                    scope = scope.get(qualifier = named("AppScope"))
                )
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // changed = 2 makes the second argument false, while changed = 3 makes it true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    C5_2.b(
                        "\u8fd9\u4f1a\u53d6\u6d88\u5f53\u524d\u6240\u6709\u81ea\u5b9a\u4e49\u8303\u56f4\uff0c\u5e76\u5728\u91cd\u65b0\u626b\u63cf\u6210\u529f\u524d\u6682\u65f6\u9690\u85cf\u8fd9\u4e9b\u8303\u56f4\u5185\u7684\u5a92\u4f53\u3002",
                        null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                        131070
                    )
                } else {
                    // Uses the standard Compose skip for the else branch, keeping the text already
                    // emitted.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
