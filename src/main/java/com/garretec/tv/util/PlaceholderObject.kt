/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.garretec.tv.util

object PlaceholderObject
