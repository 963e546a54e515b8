/*
 * Holds a MediaBadgeType, a size and a color, and re-issues MediaBadgeComposables.BadgeImage with
 * them on each invoke, using the Composer passed in.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.runtime.Composer;

import b0.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeStyleLambda implements Function2 {
	public final MediaBadgeType style;
	public final float size;
	public final long color;
	public final int changed;

	public MediaBadgeStyleLambda(
			final MediaBadgeType style,
			final float size,
			final long color,
			final int changed
	) {
		this.style = style;
		this.size = size;
		this.color = color;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// The changed value sent to BadgeImage is the stored one with bit 1 set, passed through
		// ChangedFlags.update. The invoke flags play no part.
		int changed = ChangedFlags.update(this.changed | 1);
		MediaBadgeType style = this.style;
		MediaBadgeComposables.BadgeImage(style, size, color, composer, changed);
		return Unit.INSTANCE;
	}
}
