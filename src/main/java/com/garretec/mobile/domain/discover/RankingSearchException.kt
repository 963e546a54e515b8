/*
 * Exception for ranking search failures that carries only a message string.
 */
package com.garretec.mobile.domain.discover

class RankingSearchException(message: String) : Exception(message)
