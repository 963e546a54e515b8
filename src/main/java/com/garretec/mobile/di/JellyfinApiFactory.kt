/*
 * Creates a Jellyfin SDK ApiClient from the scope's Jellyfin instance and HttpClientOptions. No
 * server URL or access token is set here.
 */
package com.garretec.mobile.di

import org.jellyfin.sdk.Jellyfin
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.HttpClientOptions
import org.koin.core.scope.Scope

fun provideJellyfinApi(scope: Scope): ApiClient {
	val jellyfin: Jellyfin = scope.get(Jellyfin::class, null, null)
	return jellyfin.createApi(httpClientOptions = scope.get(HttpClientOptions::class, null, null))
}
