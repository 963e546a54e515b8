/*
 * Captures the arguments of a SettingsPaneKt.settingsPane call so that Function2.invoke can repeat
 * it later with a Composer. Each invocation replays the stored text, width, color, composable and
 * flags, and adds only the composer and a recomputed changed value.
 */
package com.garretec.mobile.ui.layout;

import O5.Unit;

import androidx.compose.runtime.Composer;

import b0.ChangedFlags;

import i0.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

public final class HomeRowLambda implements Function2 {
	public final String text;
	public final float width;
	public final long color;
	public final ComposableLambdaImpl modifier;
	public final int changed;
	public final int flags;

	public HomeRowLambda(
			final String text,
			final float width,
			final long color,
			final ComposableLambdaImpl modifier,
			final int changed,
			final int flags
	) {
		this.text = text;
		this.width = width;
		this.color = color;
		this.modifier = modifier;
		this.changed = changed;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// Bit 1 is forced on in the stored changed value before it goes through
		// ChangedFlags.update. The flags argument of invoke is unboxed but has no effect on the
		// call.
		int changed = ChangedFlags.update(this.changed | 1);
		ComposableLambdaImpl modifier = this.modifier;
		int flags = this.flags;
		SettingsPaneKt.settingsPane(text, width, color, modifier, composer, changed, flags);
		return Unit.INSTANCE;
	}
}
