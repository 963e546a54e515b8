/*
 * Resolves every definition registered in the global Koin container and records each failure
 * instead of stopping at the first one. Definitions that are built with arguments get them from a
 * map keyed by type, and every other definition is given a fresh SavedStateHandle. The test
 * reports one line per definition that could not be resolved. It also requires that at least ten
 * ViewModels were actually built.
 */
package com.garretec.mobile.di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.ui.allmedia.AllMediaViewModel
import com.garretec.mobile.ui.detail.DetailViewModel
import com.garretec.mobile.ui.files.FileBrowserViewModel
import com.garretec.mobile.ui.person.PersonDetailViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner

/** The Koin modules GarretecMobileApp starts: every definition in them resolves. */
@RunWith(RobolectricTestRunner::class)
class MobileDiModuleTest {

    @OptIn(KoinInternalApi::class)
    @Test
    fun everyDefinitionResolves() {
        // Koin must already be running when get() is called, which means the application has to
        // have started it when Robolectric created the application.
        val koin = GlobalContext.get()
        // The definitions the screens create with parameters, as their callers pass them; the others get
        // the SavedStateHandle that koinViewModel hands every ViewModel.
        val parameters = mapOf(
            PersonDetailViewModel::class to parametersOf(287),
            AllMediaViewModel::class to parametersOf("source-1", "Movies"),
            EmbyApiClient::class to parametersOf("http://127.0.0.1:8096", "token", "source-1"),
            PlexApi::class to parametersOf("http://127.0.0.1:32400", "source-1"),
            DetailViewModel::class to parametersOf("/media/movie.mkv", null, null, false),
            FileBrowserViewModel::class to parametersOf("source-1", null, null, null),
        )
        val failures = mutableListOf<String>()
        var viewModels = 0
        // Several registry keys can point at one bean definition, for example when a type is also
        // bound under secondary types, so distinct() resolves each definition only once.
        koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct().forEach { definition ->
            val type = definition.primaryType
            try {
                val instance = koin.get<Any>(type, definition.qualifier, { parameters[type] ?: parametersOf(SavedStateHandle()) })
                if (instance is ViewModel) viewModels++
            } catch (e: Throwable) {
                // generateSequence follows cause until it is null, so last() is the innermost
                // exception rather than the wrapper that Koin throws.
                failures += "${type.qualifiedName} ${definition.qualifier ?: ""}: ${generateSequence(e) { it.cause }.last()}"
            }
        }
        // Using the joined failures as the message prints every failing definition together when
        // the list is not empty.
        assertEquals(failures.joinToString("\n"), emptyList<String>(), failures)
        // Keeps the loop from passing with nothing checked if no ViewModel definitions were
        // resolved.
        assertTrue(viewModels >= 10)
    }
}
