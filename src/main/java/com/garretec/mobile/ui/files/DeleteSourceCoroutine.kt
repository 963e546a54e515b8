/*
 * Deletes a media source on the view model. After a scan check it calls the repository, drops both
 * credential kinds for the id and clears the selection, and any failure is logged.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update
import timber.log.Timber

internal suspend fun FilesViewModel.deleteSourceCoroutine(source: MediaSourceEntity) {
    try {
        // A running scan blocks deletion. The thrown exception lands in the generic catch below,
        // so it is only logged and isLoading is reset.
        if (scanGate.isScanning(source.id)) throw IllegalStateException("扫描进行中，无法删除资源库")
        Timber.i("📁 [GarretecFiles] Delete source: id=${source.id}, name=${source.name}")
        mediaSourceRepository.updateSourceFolder(source.id)
        networkCredentialsRepository.removeCredentials(source.id)
        networkCredentialsRepository.removeSmbCredentials(source.id)
        clearSelectedSource()
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the generic catch.
        throw e
    } catch (e: Exception) {
        Timber.e(e, "📁 [GarretecFiles] Delete source failed")
        _uiState.update { it.copy(isLoading = false) }
    }
}
