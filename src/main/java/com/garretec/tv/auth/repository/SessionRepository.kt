package com.garretec.tv.auth.repository

/**
 * Stores current application session (client, user, etc).
 */
interface SessionRepository
