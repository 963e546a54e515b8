package com.garretec.mobile.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/**
 * Each getter returns the same stored lambda on every call, so callers get a stable instance. They
 * are the continue-watching menu's labels and icons (mark watched, remove).
 */
object HomeComposables {

    private val skeletonItemContent: @Composable () -> Unit = { Text(stringResource(R.string.continue_watching_mark_watched)) }

    private val placeholderContent: @Composable () -> Unit = { Icon(Icons.Filled.Check, contentDescription = null) }

    private val discoverCardContent: @Composable () -> Unit = { Text(stringResource(R.string.continue_watching_remove)) }

    private val titleContent: @Composable () -> Unit = { Icon(Icons.Filled.Delete, contentDescription = null) }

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
