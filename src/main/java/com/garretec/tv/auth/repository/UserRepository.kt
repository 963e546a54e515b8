package com.garretec.tv.auth.repository

/**
 * Manages sessions and users on the device.
 */
interface UserRepository
