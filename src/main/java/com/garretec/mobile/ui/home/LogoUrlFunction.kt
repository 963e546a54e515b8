/*
 * The hero carousel's logo provider, which suspends the caller while LogoUrlLoader(item).load()
 * runs on Dispatchers.IO. It returns the loader's possibly null URL.
 */
package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogoUrlFunction(
    val viewModel: HomeViewModel
) : suspend (UnifiedMediaItem) -> String? {
    override suspend fun invoke(item: UnifiedMediaItem): String? {
        return withContext(Dispatchers.IO) { LogoUrlLoader(item).load() }
    }
}
