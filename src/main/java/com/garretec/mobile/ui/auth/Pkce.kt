/*
 * Pairs a PKCE code verifier with its code challenge as one immutable value with structural
 * equality.
 */
package com.garretec.mobile.ui.auth

data class Pkce(val codeVerifier: String, val codeChallenge: String)
