/*
 * Registers one ProgressSyncManager that combines the app database, the progress API and the token
 * store; the same instance is injected into the playback history repository.
 */
package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.data.garretec.progress.GarretecProgressApi
import com.garretec.tv.data.database.AppDatabase
import org.koin.core.annotation.Single

@Single
fun progressSyncManager(
    context: Context,
    database: AppDatabase,
    garretecProgressApi: GarretecProgressApi,
    tokenStore: TokenStore,
): ProgressSyncManager = ProgressSyncManager(context, database, garretecProgressApi, tokenStore)
