/*
 * Wraps a single IconBadge call. The constructor stores a badge, its MediaBadgeType, a color and a
 * size, and each invoke passes them with the caller's Composer to MediaBadgeComposables.IconBadge.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.runtime.Composer;

import b0.ChangedFlags;

import com.garretec.mobile.domain.mediabadge.MediaBadge;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeLambda implements Function2 {
	public final MediaBadge badge;
	public final MediaBadgeType style;
	public final long color;
	public final float size;
	public final int changed;

	public MediaBadgeLambda(
			final MediaBadge badge,
			final MediaBadgeType style,
			final long color,
			final float size,
			final int changed
	) {
		this.badge = badge;
		this.style = style;
		this.color = color;
		this.size = size;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// The stored changed value is OR-ed with 1 before ChangedFlags.update, and the boxed flags
		// from invoke are unboxed and then discarded.
		int changed = ChangedFlags.update(this.changed | 1);
		MediaBadgeType style = this.style;
		MediaBadgeComposables.IconBadge(badge, style, color, size, composer, changed);
		return Unit.INSTANCE;
	}
}
