/*
 * Captures the arguments of a MediaBadgeComposables.SingleBadge call, including a caller-chosen
 * modifier and flags, so that invoke can repeat the call with a Composer.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.ChangedFlags;

import com.garretec.mobile.domain.mediabadge.MediaBadge;
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeSizedLambda implements Function2 {
	public final MediaBadge badge;
	public final MediaBadgeStyle style;
	public final Modifier modifier;
	public final float size;
	public final long color;
	public final int changed;
	public final int flags;

	public MediaBadgeSizedLambda(
			MediaBadge badge,
			MediaBadgeStyle style,
			Modifier modifier,
			float size,
			long color,
			int changed,
			int flags
	) {
		this.badge = badge;
		this.style = style;
		this.modifier = modifier;
		this.size = size;
		this.color = color;
		this.changed = changed;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// The list renderer passes a null modifier and the fixed values 0 and 4. This path instead
		// forwards the stored modifier, flags and changed value, with bit 1 of the changed value
		// set before ChangedFlags.update.
		int changed0 = ChangedFlags.update(this.changed | 1);
		long color = this.color;
		int i = flags;
		MediaBadgeComposables.SingleBadge(badge, style, modifier, size, color, composer, changed0, i);
		return Unit.INSTANCE;
	}
}
