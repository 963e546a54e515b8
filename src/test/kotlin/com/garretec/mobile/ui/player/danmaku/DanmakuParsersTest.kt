package com.garretec.mobile.ui.player.danmaku

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import java.io.StringReader
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DanmakuParsersTest {
    @get:Rule val temp = TemporaryFolder()
    private val source = LocalFileDanmakuDataSource(ApplicationProvider.getApplicationContext<Context>())

    private fun load(name: String, text: String, format: DanmakuFormat): List<DanmakuItem> = runBlocking {
        val file = temp.newFile(name).apply { writeText(text) }
        source.load(Uri.fromFile(file), format).single()
    }

    @Test
    fun bilibiliXmlModesSizesAndColors() {
        val xml = """<?xml version="1.0" encoding="UTF-8"?><i>
            <d p="12.345,1,25,16711680,0,0,0,0">scroll</d>
            <d p="2,4,18,0">bottom</d>
            <d p="3,5,36,255">top</d>
            <d p="4,7,25,255">advanced</d>
            <d p="5,1,25">too few fields</d>
            <d p="6,1,25,255">   </d>
            </i>"""
        val result = XmlDanmakuParser.parse(StringReader(xml), "t")
        assertEquals(
            listOf(
                DanmakuItem(12345, "scroll", DanmakuDisplayMode.SCROLL_RIGHT, 0xFFFF0000.toInt(), 1.0f, "t_0"),
                DanmakuItem(2000, "bottom", DanmakuDisplayMode.FIXED_BOTTOM, 0xFFFFFFFF.toInt(), 0.7f, "t_1"),
                DanmakuItem(3000, "top", DanmakuDisplayMode.FIXED_TOP, 0xFF0000FF.toInt(), 1.4f, "t_2"),
            ),
            result.items,
        )
    }

    @Test
    fun localXmlFileLoads() {
        val items = load("a.xml", """<i><d p="1,1,25,255">hi</d></i>""", DanmakuFormat.XML)
        assertEquals(listOf("hi"), items.map { it.text })
    }

    @Test
    fun jsonItemsTypesTimesAndColors() {
        val json = """[{"time":12.5,"type":4,"text":"a","color":1193046},{"time":1,"type":5,"text":"b","color":0},{"text":"c"}]"""
        val items = load("a.json", json, DanmakuFormat.JSON)
        assertEquals(
            listOf(
                DanmakuItem(12500, "a", DanmakuDisplayMode.FIXED_BOTTOM, 0xFF123456.toInt(), 1.0f, "local_json_0"),
                DanmakuItem(1000, "b", DanmakuDisplayMode.FIXED_TOP, -1, 1.0f, "local_json_1"),
                DanmakuItem(0, "c", DanmakuDisplayMode.SCROLL_RIGHT, -1, 1.0f, "local_json_2"),
            ),
            items,
        )
    }

    @Test
    fun assDialoguesKeepCommasAndBreaks() {
        val ass = "[Events]\nFormat: Layer, Start, End, Style, Name, MarginL, MarginR, MarginV, Effect, Text\n" +
            "Dialogue: 0,1:02:03.50,1:02:05.00,Default,,0,0,0,,Hello, world\\Nnext\n" +
            "Dialogue: 0,0:00:01.00,0:00:02.00,Default,,0,0,0,,   \n"
        val items = load("a.ass", ass, DanmakuFormat.ASS)
        assertEquals(listOf(DanmakuItem(3723500, "Hello, world\nnext", DanmakuDisplayMode.FIXED_BOTTOM, -1, 1.0f, "local_ass_2")), items)
    }

    @Test
    fun unreadableFileGivesNoItems() = runBlocking {
        assertTrue(source.load(Uri.parse("file:///nonexistent/x.json"), DanmakuFormat.JSON).single().isEmpty())
    }
}
