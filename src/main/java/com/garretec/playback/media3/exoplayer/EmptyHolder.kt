/*
 * Declares a singleton object with no members.
 */
package com.garretec.playback.media3.exoplayer

object EmptyHolder
