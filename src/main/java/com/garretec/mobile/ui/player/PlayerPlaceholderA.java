/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.garretec.mobile.ui.player;

public final class PlayerPlaceholderA {
}
