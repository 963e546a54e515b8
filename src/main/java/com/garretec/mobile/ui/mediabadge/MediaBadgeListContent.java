/*
 * Renders each badge in list order through SingleBadge with the shared style, spacing and color,
 * and puts a tinted divider after each content-rating badge that is not the last. The loop runs
 * only when composer.D returns true; otherwise composer.x runs instead.
 */
package com.garretec.mobile.ui.mediabadge;

import O5.Unit;

import androidx.compose.foundation.layout.W0_2;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.x_2;

import com.garretec.mobile.domain.mediabadge.MediaBadge;
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

import v0.ColorPalette;

import t.ModifierExt;

public final class MediaBadgeListContent implements Function2 {
	public final List badges;
	public final MediaBadgeStyle style;
	public final float spacing;
	public final long dividerColor;

	public MediaBadgeListContent(
			final List badges,
			final MediaBadgeStyle style,
			final float spacing,
			final long dividerColor
	) {
		this.badges = badges;
		this.style = style;
		this.spacing = spacing;
		this.dividerColor = dividerColor;
	}

	@Override
	public final Object invoke(Object composerArg, Object flagsArg) {
		Composer composer = (Composer) composerArg;
		int changed = (Integer) flagsArg;
		// The second argument is false only when the low two bits of the flags equal 2, as with
		// flags 2 or 6.
		if (composer.D(changed & 1, (changed & 3) != 2)) {
			Iterator iterator = badges.iterator();

			int index = 0;
			while (iterator.hasNext()) {
				int nextIndex = index + 1;
				Object item = iterator.next();
				// index turns negative only after wrapping past Integer.MAX_VALUE elements, and
				// that case goes to CollectionsKt.throwIndexOverflow.
				if (index < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
				MediaBadge badge = (MediaBadge) item;
				MediaBadgeStyle badgeStyle = style;
				float badgeSpacing = spacing;
				long badgeColor = dividerColor;
				// Every badge gets a null modifier, changed 0 and flags 4.
				MediaBadgeComposables.SingleBadge(badge, badgeStyle, null, badgeSpacing, badgeColor, composer, 0, 4);
				// A divider follows the content rating unless it is the last badge
				if (badge.getCategory() == MediaBadge.Category.ContentRating && nextIndex < badges.size()) {
					composer.N(1463746300);
					// Tagged media_badge_divider, sized from 1 and 12 * spacing (24 for a spacing
					// of 2), tinted with dividerColor at alpha 0.35. For [ContentRating, Other,
					// ContentRating] only the first badge is followed by a divider.
					androidx.compose.foundation.layout.k_2.a(ModifierExt.background(W0_2.n(x_2.b(Modifier.a_2.b, "media_badge_divider"), (float) 1, 12 * spacing), ColorPalette.withAlpha(
							0.35F,
							dividerColor
					), androidx.compose.ui.graphics.e_2.a), composer, 0);
				} else {
					composer.N(1455267862);
				}

				// Each iteration runs exactly one of the two N calls and then this E call,
				// whichever branch was taken.
				composer.E();

				index = nextIndex;
			}
		} else {
			composer.x();
		}

		return Unit.INSTANCE;
	}
}
