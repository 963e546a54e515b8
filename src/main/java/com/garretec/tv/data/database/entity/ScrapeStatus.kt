/*
 * Enumerates the five status values a scrape record can carry.
 */
package com.garretec.tv.data.database.entity

enum class ScrapeStatus { PENDING, SUCCESS, FAILED, REASONING, REASONING_FAILED }
