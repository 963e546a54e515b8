package com.garretec.mobile.ui.player.gl

/**
 * Notified when the shader compile status changes.
 */
interface ShaderCompileStatusListener {
    /**
     * success carries the new status; true means shaders compiled.
     */
    fun onShaderCompileStatusChanged(success: Boolean)
}
