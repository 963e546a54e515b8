/*
 * Lists the two orderings for the trailer feed; TrailerFeedState defaults to HOT.
 */
package com.garretec.mobile.domain.discover

enum class TrailerSort { HOT, RECENT }
