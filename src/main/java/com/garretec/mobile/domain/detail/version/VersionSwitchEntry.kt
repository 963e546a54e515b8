/*
 * Three fixed constants with no fields or behavior of their own.
 */
package com.garretec.mobile.domain.detail.version

enum class VersionSwitchEntry { SHEET, FILE_SECTION, FAILURE_FALLBACK }
