/*
 * Drives the Files tab's UI through a StartedApp. open switches to the tab. addWebDav and addSmb
 * fill the shared add-source form with the local hosts' address and credentials, then hand over to
 * pick, which checks folders in the picker that follows the save and confirms. Every step waits
 * for text on screen before the next, so calls must follow the screens' order: the form only once
 * the tab is open, and pick only after a save. The companion's media writes sparse files under the
 * hosts' media folder and returns a closer that removes their top-level folders.
 */
package testing

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.garretec.mobile.R
import com.garretec.tv.data.scraper.VideoFilter
import java.io.File
import java.io.RandomAccessFile
import java.net.URI

/**
 * The Files tab as its user works it, on a started app: add a WebDAV or SMB source (the form, the
 * disclaimer), pick folders in the picker that opens after the save, OK (the picked folders are
 * scanned and scraped).
 */
class FilesTab(private val app: StartedApp) {
    /**
     * Waits for the title instead of returning right after the click, so callers can act on the
     * tab at once.
     */
    fun open() = with(app) {
        click(text(R.string.tab_files))
        awaitText(text(R.string.files_title))
    }

    /** Adds the local WebDAV share as [name] and picks [folders] (names at its root). */
    fun addWebDav(name: String, vararg folders: String) {
        val dav = URI(LocalHosts.webDavUrl)
        addSource(R.string.source_label_webdav, listOf(
            R.string.add_source_name to name, R.string.add_source_host to dav.host,
            R.string.add_source_port to dav.port.toString(), R.string.webdav_path_placeholder to dav.path,
            R.string.add_source_username to LocalHosts.user, R.string.add_source_password to LocalHosts.USER_PASSWORD,
        ))
        pick(*folders)
    }

    /** Adds the local SMB share as [name] and picks [folders] (names at its root). */
    fun addSmb(name: String, vararg folders: String) {
        // The SMB form takes a share name where WebDAV takes a path. The host is loopback because
        // smbd binds only 127.0.0.1.
        addSource(R.string.source_label_smb, listOf(
            R.string.add_source_name to name, R.string.add_source_host to "127.0.0.1",
            R.string.add_source_port to LocalHosts.smbPort.toString(), R.string.add_source_share_name to LocalHosts.SMB_SHARE,
            R.string.add_source_username to LocalHosts.user, R.string.add_source_password to LocalHosts.USER_PASSWORD,
        ))
        pick(*folders)
    }

    /**
     * type is the string resource id of the source kind to choose. fields pairs each field's label
     * resource with the text to put in it.
     */
    private fun addSource(type: Int, fields: List<Pair<Int, String>>) = with(app) {
        compose.onNodeWithContentDescription(text(R.string.files_add_source)).performClick()
        click(text(type))
        // Seeing the host field's label marks the form as open for the chosen kind.
        awaitText(text(R.string.add_source_host))
        // Each field is the node that carries both the label text and a set-text action. It is
        // scrolled into view first, since the form can outgrow the screen, and replacement clears
        // any default value.
        fields.forEach { (label, value) ->
            compose.onNode(hasText(text(label)) and hasSetTextAction()).performScrollTo().performTextReplacement(value)
        }
        // Saving brings up the disclaimer, which must be accepted before the folder picker opens.
        compose.onNodeWithText(text(R.string.webdav_test_save)).performScrollTo().performClick()
        // The button is found by its literal wording, so only that exact text matches.
        click("我已阅读并同意以上声明")
    }

    /** In the folder picker: checks each folder, then OK. */
    fun pick(vararg folders: String) = with(app) {
        // Folders are checked in the given order. Each wait uses the picker's selected-count text
        // for index + 1, so after the second folder the text must show 2.
        folders.forEachIndexed { index, folder ->
            awaitText(folder)
            // The check target is found by its test tag scope:<folder>, not by the folder's text.
            compose.onNodeWithTag("scope:$folder").performClick()
            // The folder's scope is stored and the listing reloaded before the next tap.
            awaitText("已选 ${index + 1} 个文件夹")
        }
        // OK is matched by the platform's android.R.string.ok label. The wait for the files title
        // that follows ends once the picker has closed.
        click(context.getString(android.R.string.ok))
        awaitText(text(R.string.files_title))
    }

    /** Opens the sheet of the source's card: the card's menu button (its clickable child). */
    fun openSheet(name: String) = with(app) {
        // A lambda, so each use queries the tree afresh. The card is the clickable node with the
        // name, and its first clickable child is the menu button.
        val menu = { compose.onNode(hasText(name) and hasClickAction()).onChildren().filter(hasClickAction()).onFirst() }
        // Waits until the card exists, for example after a scan has added it. assertExists throws
        // until then, and runCatching turns that into false.
        await("the card of $name") { runCatching { menu().assertExists() }.isSuccess }
        menu().performClick()
    }

    companion object {
        /**
         * Writes sparse media files (paths under the local hosts' media folder) just over the size the scanner
         * takes for a video; closing deletes them and their folders again.
         */
        fun media(vararg paths: String): AutoCloseable {
            // Each path is relative to mediaDir, such as New/a.mkv.
            val files = paths.map { File(LocalHosts.mediaDir, it) }
            files.forEach { file ->
                file.parentFile.mkdirs()
                // setLength makes a sparse file one byte over MIN_VIDEO_SIZE_BYTES, so it counts
                // as a video without its content being written.
                RandomAccessFile(file, "rw").use { it.setLength(VideoFilter.MIN_VIDEO_SIZE_BYTES + 1) }
            }
            // Only each path's first segment is kept: New/a.mkv gives New. Closing therefore
            // removes each of those top folders with everything under it.
            val roots = paths.map { File(LocalHosts.mediaDir, it.substringBefore('/')) }.toSet()
            return AutoCloseable { roots.forEach { it.deleteRecursively() } }
        }
    }
}
