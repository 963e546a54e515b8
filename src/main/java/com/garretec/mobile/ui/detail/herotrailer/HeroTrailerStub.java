/*
 * Declares no fields, methods or constructors, so it carries no state.
 */
package com.garretec.mobile.ui.detail.herotrailer;

public final class HeroTrailerStub {
}
