/*
 * Declares a repository interface that has no members.
 */
package com.garretec.tv.data.repository

interface NotificationsRepository
