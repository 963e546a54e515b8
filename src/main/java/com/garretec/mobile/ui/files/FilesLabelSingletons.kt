/*
 * Holds a fixed set of composable lambdas as properties of one object, so the same instances are
 * reused instead of being built again. Each property wraps a small lambda object from the di
 * package in composableLambdaInstance, with its own integer key and tracked set to false. The
 * result is then cast to the function type callers expect: either a composable with no arguments
 * or one with a RowScope receiver. The file-level suppressions cover the backtick property names
 * and those unchecked casts.
 */
@file:Suppress("ObjectPropertyName", "ktlint:standard:property-naming", "FunctionName", "UNCHECKED_CAST")

package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garretec.mobile.di.ApiClientRepositoryDefinition
import com.garretec.mobile.di.BrowsePositionDaoOrPathInput
import com.garretec.mobile.di.ContextSettingsDefinition
import com.garretec.mobile.di.DetailMetaCacheDaoOrPasswordInput
import com.garretec.mobile.di.EpisodeLockDaoProvider
import com.garretec.mobile.di.FavoritesDaoFactory
import com.garretec.mobile.di.IntroSegmentRepositoryFactory
import com.garretec.mobile.di.LibraryContextDefinition
import com.garretec.mobile.di.MediaRepositoryDefinition
import com.garretec.mobile.di.MediaSourceDaoProvider
import com.garretec.mobile.di.MediaSourceFactories
import com.garretec.mobile.di.OkHttpFactoryProvider
import com.garretec.mobile.di.ResolveMediaVersionsUseCaseFactory
import com.garretec.mobile.di.SegmentDaoOrUsernameInput
import com.garretec.mobile.di.SemanticCacheDaoOrPortInput
import com.garretec.mobile.di.SourceRepositoryDefinition

/**
 * An object's properties are initialized once, when the object is first accessed, so every caller
 * that passes one of these lambdas gets the identical instance each time.
 */
internal object FilesComposableSingletons2 {
    /**
     * The first argument is the key composableLambdaInstance uses to identify this lambda, and
     * each property in this object has a different key. The false argument means reads inside the
     * lambda are not tracked for invalidation.
     */
    val `lambda$-1755676127`: @Composable () -> Unit =
        composableLambdaInstance(-1755676127, false, MediaSourceFactories(2)) as @Composable () -> Unit

    /**
     * The RowScope receiver matches the content slot of the Material3 Button and TextButton, so
     * this and the next property can be passed directly as button content.
     */
    val `lambda$1564534405`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(1564534405, false, RowScopeActionLambda()) as @Composable RowScope.() -> Unit

    val `lambda$-652534932`: @Composable RowScope.() -> Unit =
        composableLambdaInstance(-652534932, false, RowScopeContentLambda()) as @Composable RowScope.() -> Unit

    val `lambda$1513056152`: @Composable () -> Unit =
        composableLambdaInstance(1513056152, false, SourceRepositoryDefinition(1)) as @Composable () -> Unit

    val `lambda$1127002818`: @Composable () -> Unit =
        composableLambdaInstance(1127002818, false, OkHttpFactoryProvider(1)) as @Composable () -> Unit

    val `lambda$1365605838`: @Composable () -> Unit =
        composableLambdaInstance(1365605838, false, SemanticCacheDaoOrPortInput(1)) as @Composable () -> Unit

    val `lambda$-593029769`: @Composable () -> Unit =
        composableLambdaInstance(-593029769, false, EpisodeLockDaoProvider(1)) as @Composable () -> Unit

    val `lambda$-1520406911`: @Composable () -> Unit =
        composableLambdaInstance(-1520406911, false, DetailMetaCacheDaoOrPasswordInput(1)) as @Composable () -> Unit

    val `lambda$-398127712`: @Composable () -> Unit =
        composableLambdaInstance(-398127712, false, ResolveMediaVersionsUseCaseFactory(1)) as @Composable () -> Unit

    /**
     * Unlike the other wrapped objects in this object, this one is built with two arguments, 1 and
     * 0.
     */
    val `lambda$724151487`: @Composable () -> Unit =
        composableLambdaInstance(724151487, false, BrowsePositionDaoOrPathInput(1, 0)) as @Composable () -> Unit

    val `lambda$1846430686`: @Composable () -> Unit =
        composableLambdaInstance(1846430686, false, FavoritesDaoFactory(1)) as @Composable () -> Unit

    val `lambda$-1326257411`: @Composable () -> Unit =
        composableLambdaInstance(-1326257411, false, MediaSourceDaoProvider(1)) as @Composable () -> Unit

    val `lambda$-52061229`: @Composable () -> Unit =
        composableLambdaInstance(-52061229, false, ApiClientRepositoryDefinition(1)) as @Composable () -> Unit

    val `lambda$263136650`: @Composable () -> Unit =
        composableLambdaInstance(263136650, false, LibraryContextDefinition(1)) as @Composable () -> Unit

    val `lambda$-377949493`: @Composable () -> Unit =
        composableLambdaInstance(-377949493, false, SegmentDaoOrUsernameInput(1)) as @Composable () -> Unit

    val `lambda$-1019035636`: @Composable () -> Unit =
        composableLambdaInstance(-1019035636, false, MediaRepositoryDefinition(1)) as @Composable () -> Unit

    val `lambda$-1660121779`: @Composable () -> Unit =
        composableLambdaInstance(-1660121779, false, ContextSettingsDefinition(1)) as @Composable () -> Unit

    /**
     * A new property added here needs a key that no other property in this object uses, and a cast
     * that matches the receiver its wrapped lambda expects.
     */
    val `lambda$1993759374`: @Composable () -> Unit =
        composableLambdaInstance(1993759374, false, IntroSegmentRepositoryFactory(1)) as @Composable () -> Unit
}
