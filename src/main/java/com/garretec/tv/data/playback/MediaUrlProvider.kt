/*
 * Declares an interface with no members in the playback package.
 */
package com.garretec.tv.data.playback

interface MediaUrlProvider
