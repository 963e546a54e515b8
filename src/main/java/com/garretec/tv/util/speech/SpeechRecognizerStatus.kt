/*
 * Declares an empty marker interface that Compose treats as stable through @Stable.
 */
package com.garretec.tv.util.speech

import androidx.compose.runtime.Stable

@Stable
interface SpeechRecognizerStatus
