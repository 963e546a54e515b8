/*
 * Serves two roles chosen by the constructor index. Index 0 acts as a Koin definition building a
 * MediaScanCoordinator from eleven scope lookups, and any other index acts as composable content
 * showing a cancel icon with a localized label. The untyped invoke casts its arguments per role,
 * so mismatched arguments throw ClassCastException.
 */
package com.garretec.mobile.di

import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.MediaScopeRepository
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.WebDavScanner
import icons.CancelIcon
import kotlinx.coroutines.CoroutineScope
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import resources.StringIds
import strings.StringLoader

/** Index 0: media scan coordinator definition; otherwise: composable cancel icon content. */
internal class ScanCoordinatorDefinition(private val index: Int) : Function2<Any?, Any?, Any> {
    override fun invoke(first: Any?, second: Any?): Any {
        when (index) {
            0 -> {
                val scope = first as Scope
                val scopeRepository = scope.get<MediaScopeRepository>()
                // The MediaDao comes from the AppDatabase instance rather than its own definition,
                // so it is tied to whichever database the scope holds.
                val mediaDao: MediaDao = scope.get<AppDatabase>().mediaDao()
                val webDavScanner = scope.get<WebDavScanner>()
                val smbScanner = scope.get<SmbScanner>()
                val smbConfigResolver = scope.get<SmbConfigResolver>()
                val baiduPanScanner = scope.get<BaiduPanScanner>()
                val guangYaPanScanner = scope.get<GuangYaPanScanner>()
                val pan123ScannerAdapter = scope.get<Pan123ScannerAdapter>()
                val scanLocks = scope.get<SourceScanLocks>()
                val localMediaRepository = scope.get<LocalMediaRepository>()
                // The app-wide scope qualified "AppScope" is the same one SmbConnectionPoolFactory
                // hands to the SMB pool.
                val appScope = scope.get<CoroutineScope>(named("AppScope"))
                // Arguments are positional, so their order must match the MediaScanCoordinator
                // constructor exactly.
                return MediaScanCoordinator(
                    scopeRepository, mediaDao, webDavScanner, smbScanner, smbConfigResolver, baiduPanScanner,
                    guangYaPanScanner, pan123ScannerAdapter, scanLocks, localMediaRepository, appScope,
                )
            }
            else -> {
                val composer = first as Composer
                val changed = second as Int
                // Same bit test as the title content in MediaSourceDefinition: the second argument
                // is false only when changed and 3 equals 2.
                if (composer.D(changed and 1, (changed and 3) != 2)) {
                    // The label is loaded from the string resource btn_cancel through the
                    // composer.
                    z1_2.b(
                        CancelIcon.imageVector(), StringLoader.load(composer, StringIds.btn_cancel), null, 0L,
                        composer, 0, 12,
                    )
                } else {
                    composer.x()
                }
                return Unit
            }
        }
    }
}
