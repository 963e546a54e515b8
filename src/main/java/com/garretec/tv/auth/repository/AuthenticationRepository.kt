package com.garretec.tv.auth.repository

/**
 * Repository to login and logout the current user.
 */
interface AuthenticationRepository
