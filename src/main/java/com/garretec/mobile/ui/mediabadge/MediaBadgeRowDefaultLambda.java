/*
 * Stores every argument of a MediaBadgeComposables.BadgeList call, including the settings store
 * and both flag ints. Whenever invoke supplies a Composer, it forwards them unchanged and in
 * constructor order. The constructor's settingsStore parameter is kept in the field named state.
 */
package com.garretec.mobile.ui.mediabadge;

import A4.MediaBadgeSettingsStore;

import O5.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.ChangedFlags;

import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeRowDefaultLambda implements Function2 {
	public final List badges;
	public final String label;
	public final Modifier modifier;
	public final androidx.compose.ui.c_2.a_2 alignment;
	public final float height;
	public final boolean visible;
	public final long color;
	public final MediaBadgeStyle style;
	public final MediaBadgeSettingsStore state;
	public final int changed;
	public final int flags;

	public MediaBadgeRowDefaultLambda(
			List badges,
			String label,
			Modifier modifier,
			androidx.compose.ui.c_2.a_2 alignment,
			float height,
			boolean visible,
			long color,
			MediaBadgeStyle style,
			MediaBadgeSettingsStore settingsStore,
			int changed,
			int flags
	) {
		this.badges = badges;
		this.label = label;
		this.modifier = modifier;
		this.alignment = alignment;
		this.height = height;
		this.visible = visible;
		this.color = color;
		this.style = style;
		this.state = settingsStore;
		this.changed = changed;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// Only the changed value is altered: bit 1 is set before ChangedFlags.update, so a stored
		// 4 becomes 5 before the update call. The flags field passes through as it is, and the
		// flags argument of invoke is discarded.
		int changed0 = ChangedFlags.update(this.changed | 1);
		MediaBadgeSettingsStore state1 = state;
		int i = flags;
		MediaBadgeComposables.BadgeList(badges, label, modifier, alignment, height, visible, color, style, state1, composer, changed0, i);
		return Unit.INSTANCE;
	}
}
