/*
 * Lists the entries under a path on an open smbj DiskShare as SmbFileInfo.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.smbj.share.DiskShare

interface SmbDirectoryLister {
  fun list(share: DiskShare, path: String): List<SmbFileInfo>
}
