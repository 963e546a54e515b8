/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.garretec.tv.data.repository

interface UserViewsRepository
