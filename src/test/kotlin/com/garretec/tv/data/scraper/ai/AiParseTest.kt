/*
 * Tests RoutingAIScraper's filename parsing. A custom provider answers from the aichat host. When
 * the custom host refuses, the router falls back to the built-in SiliconFlowAiScraper. When the
 * router's on/off lambda returns false, no provider is asked at all. As used here, the router
 * takes that lambda, the custom scraper and two lambdas that return further scrapers or null.
 */
package com.garretec.tv.data.scraper.ai

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.settings.AppSettings
import com.garretec.tv.util.ProviderKeys
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class AiParseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Any host other than aichat gives the custom scraper a URL that answers 404.
     */
    private fun custom(host: String = "aichat") = CustomAIScraper {
        CustomAIProviderConfig(enabled = true, baseURL = Stubs.url(host), model = "test-model", apiKey = "key")
    }

    private fun builtin(): SiliconFlowAiScraper {
        Stubs.use("aichat")
        // The built-in scraper's host property and siliconflow key are set before it is created.
        System.setProperty("garretec.host.siliconflow", Stubs.url("aichat"))
        ProviderKeys.updateKeys(linkedMapOf("siliconflow" to listOf("sf-test")))
        return SiliconFlowAiScraper(OkHttpClient(), AppSettings(context))
    }

    @Test
    fun customProviderParsesTheFileName() = runBlocking {
        val router = RoutingAIScraper({ true }, custom(), { null }, { null })
        // parseFilename returns null on no answer; the !! turns that into a test failure.
        val movie = router.parseFilename("The.Movie.2010.1080p.mkv")!!
        assertEquals("The Movie", movie.titleEn)
        assertEquals(2010, movie.year)
        assertEquals(false, movie.isTvShow)
        // detectTitle gives the same parsed shape, here flagged as a TV show from the S01E02
        // marker.
        val show = router.detectTitle("Show.S01E02.mkv")!!
        assertEquals("Show", show.titleEn)
        assertTrue(show.isTvShow)
    }

    @Test
    fun refusedCustomProviderFallsBackToTheBuiltinOne() = runBlocking {
        val siliconFlow = builtin()
        // The custom provider's URL answers 404; the built-in provider answers instead.
        val router = RoutingAIScraper({ true }, custom("wrong"), { siliconFlow }, { null })
        val result = router.parseFilename("Ocean.Deep.2019.2160p.WEB-DL.mkv")!!
        assertEquals("Ocean Deep", result.titleEn)
        assertEquals(2019, result.year)
        // Turned off: no provider is asked.
        assertNull(RoutingAIScraper({ false }, custom(), { siliconFlow }, { null }).parseFilename("The.Movie.2010.mkv"))
    }
}
