/*
 * Holds a label, color and size so that invoke can re-run MediaBadgeComposables.BadgeLabel with
 * them and the Composer it is given.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.runtime.Composer;

import b0.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeLabelLambda implements Function2 {
	public final String label;
	public final long color;
	public final float size;
	public final int changed;

	public MediaBadgeLabelLambda(
			final String text,
			final long color,
			final float size,
			final int changed
	) {
		this.label = text;
		this.color = color;
		this.size = size;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// The stored changed value gets bit 1 set before ChangedFlags.update. The flags passed to
		// invoke are read but ignored.
		int changed = ChangedFlags.update(this.changed | 1);
		MediaBadgeComposables.BadgeLabel(label, color, size, composer, changed);
		return Unit.INSTANCE;
	}
}
