/*
 * Koin definition that builds a FolderLockManager from the one dependency the scope resolves by
 * its constructor type.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.FolderLockManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class FolderLockManagerFactory : (Scope, ParametersHolder) -> FolderLockManager {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FolderLockManager {
        // parameters is ignored, and Koin's get fails if no matching definition is registered.
        return FolderLockManager(scope.get())
    }
}
