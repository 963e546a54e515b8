package com.garretec.mobile.ui.home

import androidx.compose.runtime.Composable

/**
 * Each getter returns the same stored lambda on every call, so callers get a stable instance. All
 * four lambdas render DiscoverSpacer.
 */
object HomeComposables {

    private val skeletonItemContent: @Composable () -> Unit = { DiscoverSpacer() }

    private val placeholderContent: @Composable () -> Unit = { DiscoverSpacer() }

    private val discoverCardContent: @Composable () -> Unit = { DiscoverSpacer() }

    private val titleContent: @Composable () -> Unit = { DiscoverSpacer() }

    fun getDiscoverCardContent(): @Composable () -> Unit {
        return discoverCardContent
    }

    fun getTitleContent(): @Composable () -> Unit {
        return titleContent
    }

    fun getSkeletonItemContent(): @Composable () -> Unit {
        return skeletonItemContent
    }

    fun getPlaceholderContent(): @Composable () -> Unit {
        return placeholderContent
    }
}
