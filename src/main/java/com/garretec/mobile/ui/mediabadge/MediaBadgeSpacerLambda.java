/*
 * Replays a MediaBadgeComposables.BadgeColumn call for a stored size, modifier and content
 * composable whenever invoke is given a Composer.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.ChangedFlags;

import i0.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

public final class MediaBadgeSpacerLambda implements Function2 {
	public final float size;
	public final Modifier modifier;
	public final ComposableLambdaImpl content;
	public final int changed;

	public MediaBadgeSpacerLambda(float size, int changed, Modifier modifier, ComposableLambdaImpl composableLambdaImpl) {
		this.size = size;
		this.modifier = modifier;
		this.content = composableLambdaImpl;
		this.changed = changed;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		int changed = ChangedFlags.update(this.changed | 1);
		// BadgeColumn takes its arguments in a different order from the constructor: size, then
		// the updated changed value, then composer, modifier and content.
		MediaBadgeComposables.BadgeColumn(size, changed, composer, modifier, content);
		return Unit.INSTANCE;
	}
}
