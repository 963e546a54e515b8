package com.garretec.tv.data.repository

import org.jellyfin.sdk.api.client.ApiClient

/**
 * The UserViewsRepository the Koin module binds, over the process's Jellyfin ApiClient. The
 * interface declares no members, so there is nothing more to it.
 */
class UserViewsRepositoryImpl(
    private val api: ApiClient,
) : UserViewsRepository
