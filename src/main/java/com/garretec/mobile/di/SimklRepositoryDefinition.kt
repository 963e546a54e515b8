package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.repository.SimklRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Single definition that produces the Simkl repository for dependency injection.
internal val simklRepositoryDefinition: Function2<Scope, ParametersHolder, SimklRepository> = { scope: Scope, _: ParametersHolder ->
    SimklRepository(scope.get(SimklService::class))
}

// Prompt shown once a connection is saved: scrape all folders or pick specific ones.
internal val connectionSavedScrapePrompt: @Composable () -> Unit = {
    Text("\u8fde\u63a5\u5df2\u4fdd\u5b58\u3002\u8bf7\u9009\u62e9\u522e\u524a\u6240\u6709\u6587\u4ef6\u5939\uff0c\u8fd8\u662f\u9009\u62e9\u7279\u5b9a\u6587\u4ef6\u5939\u522e\u524a\uff1b\u672a\u786e\u8ba4\u524d\u4e0d\u4f1a\u626b\u63cf\u4efb\u4f55\u5185\u5bb9\u3002")
}
