/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.garretec.mobile.data.plex

object PlexUtils
