/*
 * Empty final class with no fields, methods or behavior.
 */
package com.garretec.mobile.ui.player;

public final class PlayerStubAlt {
}
