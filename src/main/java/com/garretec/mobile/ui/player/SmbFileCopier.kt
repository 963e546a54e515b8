/*
 * Copies one file from an SMB disk share to a local file, overwriting any existing content. The
 * remote file is opened read-only as a non-directory, and other clients may still read it. Data is
 * streamed through an 8 KB buffer. Both the remote handle and the local stream are closed by use,
 * even when the copy fails.
 */
package com.garretec.mobile.ui.player

import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2CreateOptions
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.share.DiskShare
import java.io.File
import java.io.FileOutputStream

internal fun DiskShare.SmbFileCopier(remotePath: String, localFile: File) {
    val file = openFile(
        remotePath,
        setOf(AccessMask.GENERIC_READ),
        null,
        setOf(SMB2ShareAccess.FILE_SHARE_READ),
        SMB2CreateDisposition.FILE_OPEN,
        setOf(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE),
    )
    file.use {
        val input = it.inputStream
        FileOutputStream(localFile).use { output ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read <= 0) break
                output.write(buffer, 0, read)
            }
        }
    }
}
