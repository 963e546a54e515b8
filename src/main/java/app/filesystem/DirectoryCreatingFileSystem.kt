/*
 * Wraps another okio FileSystem and passes most calls straight to the delegate, with two changes:
 * directory listings come back sorted, and opening a sink first creates any missing parent
 * directories. Parent creation walks up to the nearest existing ancestor, then creates each
 * missing level from the top down.
 */
package app.filesystem

import java.io.IOException
import okio.FileMetadata
import okio.FileSystem
import okio.ForwardingFileSystem
import okio.Path
import okio.Sink
import okio.Source

internal class DirectoryCreatingFileSystem(
    delegate: FileSystem,
) : ForwardingFileSystem(delegate) {

    /**
     * Sorting gives a stable order whatever order the delegate returns.
     */
    override fun list(dir: Path): List<Path> = delegate.list(dir).sorted()

    override fun metadataOrNull(path: Path): FileMetadata? {
        val metadata = delegate.metadataOrNull(path) ?: return null
        val symlinkTarget = metadata.symlinkTarget ?: return metadata
        return metadata.copy(symlinkTarget = symlinkTarget)
    }

    override fun openReadOnly(file: Path) = delegate.openReadOnly(file)

    override fun source(file: Path): Source = delegate.source(file)

    override fun sink(file: Path, mustCreate: Boolean): Sink {
        // Create any missing parent directories before opening the sink.
        file.parent?.let { parent ->
            val directoriesToCreate = ArrayDeque<Path>()
            var current: Path? = parent
            while (current != null && !exists(current)) {
                // addFirst puts the outermost missing directory first. For a/b/c/f.txt with only a
                // existing, the deque becomes [a/b, a/b/c].
                directoriesToCreate.addFirst(current)
                current = current.parent
            }

            directoriesToCreate.forEach { directory ->
                val created = directory.toFile().mkdir()

                // mkdir also returns false when the directory already exists, so this throws only
                // if no directory is there afterwards.
                if (!created && delegate.metadataOrNull(directory)?.isDirectory != true) {
                    throw IOException("failed to create directory: $directory")
                }
            }
        }

        return delegate.sink(file = file, mustCreate = mustCreate)
    }

    override fun delete(path: Path, mustExist: Boolean) = delegate.delete(path, mustExist)

    override fun atomicMove(source: Path, target: Path) = delegate.atomicMove(source, target)

    override fun toString(): String = "${this::class.simpleName}($delegate)"
}
