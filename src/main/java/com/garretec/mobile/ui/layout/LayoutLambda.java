/*
 * Replays an AdaptiveLayoutKt.AdaptiveLayout call for a stored activity and composable whenever
 * invoke is called with a Composer.
 */
package com.garretec.mobile.ui.layout;

import O5.Unit;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.runtime.Composer;

import b0.ChangedFlags;

import i0.ComposableLambdaImpl;

import kotlin.jvm.functions.Function2;

public final class LayoutLambda implements Function2 {
	public final AppCompatActivity activity;
	public final ComposableLambdaImpl state;

	public LayoutLambda(AppCompatActivity activity, ComposableLambdaImpl adaptiveContentMetrics, int changed) {
		this.activity = activity;
		this.state = adaptiveContentMetrics;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		((Integer) flagsArg).intValue();
		// The changed value comes from the fixed constant 49, not from the constructor's int
		// argument or the invoke flags, so every call passes the same value.
		int changed = ChangedFlags.update(49);
		AdaptiveLayoutKt.AdaptiveLayout(activity, state, composer, changed);
		return Unit.INSTANCE;
	}
}
