/*
 * Signals that a file's extraction was skipped, carrying the reason and file name.
 */
package com.garretec.tv.data.subtitle

data class ExtractionSkipped(val reason: String, val fileName: String) : ExtractionResult()
