/*
 * Plain exception subclass that carries only a message string and adds no fields.
 */
package com.garretec.mobile.data.emby

class TokenExpiredException(message: String) : Exception(message)
