/*
 * Registers one MembershipRepository combining the membership API, token store, cache manager and
 * auth repository; all four are resolved from Koin, so each needs its own binding.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.MembershipCacheManager
import com.garretec.mobile.data.garretec.MembershipRepository
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.GarretecMembershipApi
import com.garretec.mobile.data.garretec.TokenStore
import org.koin.core.annotation.Single

@Single
fun membershipRepository(
    api: GarretecMembershipApi,
    tokenStore: TokenStore,
    cacheManager: MembershipCacheManager,
    authRepository: GarretecAuthRepository,
): MembershipRepository = MembershipRepository(api, tokenStore, cacheManager, authRepository)
