/*
 * Declares an empty singleton object in the player engine package.
 */
package com.garretec.mobile.ui.player.engine

object EngineSingleton
