package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.files.FilesViewModel
import com.garretec.tv.data.cloud.pan123.Pan123ScannerAdapter
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.network.smb.SmbScanner
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.scanner.MediaScanCoordinator
import com.garretec.tv.data.scanner.SourceScanLocks
import com.garretec.tv.data.scraper.BaiduPanScanner
import com.garretec.tv.data.scraper.GuangYaPanScanner
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.data.scraper.WebDavScanner
import com.garretec.tv.domain.usecase.Pan123BindUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class FilesViewModelFactory : Function2<Scope, ParametersHolder, FilesViewModel> {
    /**
     * Parameters are ignored. All sixteen dependencies are resolved by type in the constructor's
     * positional order, so swapping two of the same type would not be caught here. Every type must
     * be registered in the scope, or creating the view model throws.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FilesViewModel = FilesViewModel(
        scope.get<MediaSourceRepository>(),
        scope.get<NetworkCredentialsRepository>(),
        scope.get<WebDavScanner>(),
        scope.get<SmbScanner>(),
        scope.get<SmbConfigResolver>(),
        scope.get<LocalMediaRepository>(),
        scope.get<MediaScraper>(),
        scope.get<BaiduPanScanner>(),
        scope.get<GuangYaPanScanner>(),
        scope.get<FeatureGate>(),
        scope.get<GarretecAuthRepository>(),
        scope.get<Pan123BindUseCase>(),
        scope.get<Pan123ScannerAdapter>(),
        scope.get<Pan123Repository>(),
        scope.get<MediaScanCoordinator>(),
        scope.get<SourceScanLocks>()
    )
}
