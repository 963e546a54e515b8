package com.garretec.tv.auth.repository

/**
 * Repository to get users on the server.
 */
interface ServerUserRepository
