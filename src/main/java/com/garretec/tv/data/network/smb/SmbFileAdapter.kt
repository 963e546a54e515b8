/*
 * Presents an smbj directory entry as SmbFileInfo, reading each property from the raw entry on
 * every access.
 */
package com.garretec.tv.data.network.smb

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation

class SmbFileAdapter(
  private val raw: FileIdBothDirectoryInformation,
  override val path: String,
) : SmbFileInfo {
  /**
   * Tests bit 0x10 of the attribute mask, so attributes 0x30 count as a directory and 0x20 do not.
   */
  override val isDirectory: Boolean
    get() = (raw.fileAttributes and FILE_ATTRIBUTE_DIRECTORY) != 0L

  override val fileName: String
    get() = raw.fileName

  override val endOfFile: Long
    get() = raw.endOfFile

  /**
   * Uses the entry's change time, or 0 when it is absent.
   */
  override val lastModified: Long
    get() = raw.changeTime?.toEpochMillis() ?: 0L

  companion object {
    private const val FILE_ATTRIBUTE_DIRECTORY = 0x00000010L
  }
}
