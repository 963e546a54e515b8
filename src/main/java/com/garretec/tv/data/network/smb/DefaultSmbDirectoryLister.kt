/*
 * Lists one share folder as SmbFileInfo entries with share-relative paths.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.smbj.share.DiskShare

/**
 * Lists one folder of a share with smbj; each entry's path is the folder's path plus its name.
 */
class DefaultSmbDirectoryLister : SmbDirectoryLister {
  override fun list(share: DiskShare, path: String): List<SmbFileInfo> {
    // "/Movies/" becomes "Movies", so children get "Movies/a.mkv"; the root "/" becomes empty, and
    // its children keep bare names.
    val folder = path.trim('/')
    return share.list(folder).map { entry ->
      SmbFileAdapter(entry, if (folder.isEmpty()) entry.fileName else "$folder/${entry.fileName}")
    }
  }
}
