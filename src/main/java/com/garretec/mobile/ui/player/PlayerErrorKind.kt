/*
 * Lists the failure kinds the player can report, with NONE for no error.
 */
package com.garretec.mobile.ui.player

enum class PlayerErrorKind { NONE, GLES3_NOT_SUPPORTED, DRM_CONTENT, HDR_CONTENT, SHADER_COMPILE_FAILED }
