/*
 * Read-only view of one SMB listing entry, implemented by SmbFileAdapter.
 */
package com.garretec.tv.data.network.smb

interface SmbFileInfo {
  val path: String
  val isDirectory: Boolean
  val endOfFile: Long
  val lastModified: Long
  val fileName: String
}
