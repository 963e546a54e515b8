/*
 * Names the engine a PlayerBackend runs; ExoEngine always reports EXO.
 */
package com.garretec.playback.core.backend

/** The player engine a backend plays with. */
enum class Engine {
    EXO,
    MPV,
}
