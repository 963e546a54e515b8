/*
 * Serves two unrelated roles chosen by the constructor index. Index 0 acts as a Koin definition
 * returning a MediaSourceRepository2, and any other index acts as composable content drawing a
 * fixed title. Both roles share the untyped invoke signature, so the caller must pass arguments
 * that match the index or the casts throw ClassCastException.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.MediaSourceRepository2
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.WebDavScanner
import org.koin.core.scope.Scope

/** Index 0: media source repository definition; otherwise: composable title content. */
internal class MediaSourceDefinition(private val index: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(first: Any?, second: Any?): Any {
        when (index) {
            0 -> {
                val scope = first as Scope
                // Nine collaborators are resolved eagerly; the last three arguments are Koin lazy
                // injections whose types come from the constructor's parameter types, resolved
                // only on first access.
                return MediaSourceRepository2(
                    scope.get<AppDatabase>(),
                    scope.get<NetworkCredentialsRepository>(),
                    scope.get<WebDavScanner>(),
                    scope.get<SmbScanner>(),
                    scope.get<SmbConfigResolver>(),
                    scope.get<BaiduPanScanner>(),
                    scope.get<BaiduPanRepository>(),
                    scope.get<GuangYaPanScanner>(),
                    scope.get<GuangYaPanRepository>(),
                    scope.inject(),
                    scope.inject(),
                    scope.inject(),
                )
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // changed and 1 is passed through; the second argument is false only when the low
                // two bits equal 2, e.g. changed = 2 gives false, while 0, 1 or 3 give true.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    // Title text: 刮削文件夹管理 (scraper folder management)
                    C5_2.b(
                        "\u522e\u524a\u6587\u4ef6\u5939\u7ba1\u7406", null, 0L, 0L, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, composer, 6, 0, 131070,
                    )
                } else {
                    composer.x()
                }
                return Unit
            }
        }
    }
}
