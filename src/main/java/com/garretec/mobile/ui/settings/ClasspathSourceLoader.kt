/*
 * Runs one of three deferred tasks, chosen by an integer kind. Kind 0 clears a boolean state, kind
 * 1 computes an image cache value, and any other kind lists classpath roots as pairs of a source
 * and a location within it. The untyped target is cast according to the kind. If the kind does not
 * match the target's type, the call fails with a ClassCastException when invoked.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.MutableState
import com.garretec.tv.util.ImageCache
import filesystem.SourceLocation
import app.functions.ApiClientEntryMapper
import resourcefs.ClasspathScanner
import resourcefs.ScannedSourceFactory
import java.io.File
import java.net.URI
import java.util.Collections

// Shared body for several deferred computations; kind selects which one runs on target.
class ClasspathSourceLoader(private val kind: Int, private val target: Any) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (target as MutableState<Boolean>).value = false
                Unit
            }
            1 -> (target as ImageCache).computeValue()
            else -> {
                // Collects classpath roots: plain directories and the jar files holding a manifest.
                val scanner = target as ClasspathScanner
                val cl = scanner.classLoader
                // getResources("") yields each directory-like root. Only file: URLs become pairs
                // with the scanner's own file system; roots with any other protocol are dropped.
                val directSources = Collections.list(cl.getResources("")).mapNotNull { url ->
                    if (url.protocol == "file") {
                        Pair(scanner.fileSystem, SourceLocation.parse(File(url.toURI()).toString()))
                    } else {
                        null
                    }
                }
                val jarSources = Collections.list(cl.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                    val urlStr = url.toString()
                    val bangIdx = urlStr.indexOf("!")
                    if (urlStr.startsWith("jar:file:") && bangIdx != -1) {
                        // substring(4, bangIdx) removes the leading "jar:" and everything from '!'
                        // on. For example, jar:file:/a/b.jar!/META-INF/MANIFEST.MF gives
                        // file:/a/b.jar, which is converted to the jar's file path.
                        val jarSource = SourceLocation.parse(File(URI.create(urlStr.substring(4, bangIdx))).toString())
                        // Each jar is opened as an archive and paired with the scanner's ROOT
                        // location, so its entries are addressed from the top of the archive.
                        Pair(ScannedSourceFactory.openArchive(jarSource, scanner.fileSystem, ApiClientEntryMapper(3)), ClasspathScanner.ROOT)
                    } else {
                        null
                    }
                }
                // Directory roots come before jar roots in the returned list.
                directSources + jarSources
            }
        }
    }
}
