package com.garretec.mobile.ui.layout;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;

import b0.EffectHelpersKt;

import j1.MetadataSpec;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import R5.ComparisonUtil;

public final class HomeRowLayout {

	/**
	 * Sizes in dp. The two card widths are the minimum and phone widths used by the genre and
	 * poster rows.
	 */
	private static final float HomeRowHorizontalPadding = 16F;
	private static final float HomeRowSpacing = 10F;
	private static final float PhonePosterCardWidth = 105F;
	private static final float PhoneGenreCardWidth = 140F;

	/**
	 * Offset that centres a row of rowWidth on the screen, and 0 when the spec is not a centred
	 * layout. Example: screen 900, row 600 gives 150.
	 */
	@Composable
	public static float centeredOffset(float rowWidth, @Nullable Composer $composer,
									   int $changed) {
		MetadataSpec offset;
		GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
		boolean specChanged = $composer.M(spec);
		// rowWidth has the 3-bit field under mask 14 in $changed. Like spec, it sets when the
		// offset is recomputed.
		boolean invalid$iv = (((($changed & 14) ^ 6) > 4 && $composer.h(rowWidth)) ||
				($changed & 6) == 4) | specChanged;
		Object it$iv = $composer.g();
		if (invalid$iv || it$iv == Composer.a_2.a) {
			if (!spec.isCenteredLayout()) {
				offset = new MetadataSpec(0F);
			} else {
				float total = spec.getScreenWidth();
				float offsetRaw = (total - rowWidth) / 2;
				MetadataSpec offset2 = new MetadataSpec(offsetRaw);
				MetadataSpec zero = new MetadataSpec(0);
				// Clamped at 0, so a row wider than the screen (screen 900, row 1000 gives -50)
				// starts at the edge instead of moving left.
				offsetRaw = ((offset2.compareTo(zero) > -1 ? offset2 : zero).value);
				offset = new MetadataSpec(offsetRaw);
			}
			$composer.F(offset);
			it$iv = offset;
		}
		offset = (MetadataSpec) it$iv;
		return offset.value;
	}

	/**
	 * Returns null when the hero logo max width is NaN. Otherwise it returns 65% of the base width
	 * left after two logoMaxWidth margins, capped at the hero logo max.
	 */
	@Composable
	@Nullable
	public static MetadataSpec rowWidthOrNull(@NotNull HeroMetrics heroMetrics, float logoMaxWidth, @Nullable Composer $composer) {
		$composer.N(1437327946);
			GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
				if (Float.isNaN(heroMetrics.getLogoMaxWidth())) {
					// The early return also calls $composer.E(), so it stays paired with the N
					// call, like the normal exit.
					$composer.E();
					return null;
				}
				float base;
				// A NaN content max means no content cap, so the full screen width is the base.
				if (Float.isNaN(heroMetrics.getContentMaxWidth())) {
							base = spec.getScreenWidth();
						} else {
					float total = spec.getScreenWidth();
					MetadataSpec size = new MetadataSpec(total);
					float contentMax = heroMetrics.getContentMaxWidth();
					MetadataSpec maxWidth2 = new MetadataSpec(contentMax);
					base = (((MetadataSpec) ComparisonUtil.coerceAtMost(size, maxWidth2)).value);
					}
			// Example: screen 800, content max 700, logoMaxWidth 100 gives 700 - 200 = 500, then
			// 325, capped at a hero logo max of 300. Only an upper cap applies, so a large
			// logoMaxWidth can give a negative width.
			float raw = base - logoMaxWidth * 2;
			float widthRaw = raw * 0.65F;
			MetadataSpec size2 = new MetadataSpec(widthRaw);
			float logoMax = heroMetrics.getLogoMaxWidth();
			MetadataSpec maxWidth2 = new MetadataSpec(logoMax);
			MetadataSpec width4 = (MetadataSpec) (ComparisonUtil.coerceAtMost(size2, maxWidth2));
			$composer.E();
			return new MetadataSpec(width4.value);
	}

	/**
	 * Builds HeroMetrics from the spec, then starts a logging effect keyed on activityId and those
	 * metrics. The metrics must exist first because the effect block captures them.
	 */
	@Composable
	@NotNull
	public static HeroMetrics rememberRowState(@NotNull String activityId, @Nullable Composer $composer) {
			GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
			boolean invalid$iv = $composer.M(spec);
			Object it$iv = $composer.g();
			if (invalid$iv || it$iv == Composer.a_2.a) {
				float screenWidthDp = spec.getScreenWidth();
				HeroMetrics metrics = LayoutDimensions.createHeroMetrics(spec, screenWidthDp);
				$composer.F(metrics);
				it$iv = metrics;
			}
			HeroMetrics metrics2 = (HeroMetrics) it$iv;
			invalid$iv = $composer.M(spec) | $composer.M(metrics2);
			it$iv = $composer.g();
			// The block is rebuilt only when spec or metrics2 changes. activityId reaches the
			// effect only as a key.
			if (invalid$iv || it$iv == Composer.a_2.a) {
				it$iv = new HeroPageLogSuspend(activityId, spec, metrics2, null);
				$composer.F(it$iv);
			}

		EffectHelpersKt.launchedEffectTwoKeys(activityId, metrics2, (Function2) it$iv, $composer);
		return metrics2;
	}

	/**
	 * Genre card width: a fixed 140 unless the layout is wide. Recomputed only when the spec
	 * changes.
	 */
	@Composable
	public static float genreCardWidth(@Nullable Composer $composer) {
		GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
		boolean invalid$iv = $composer.M(spec);
		Object it$iv = $composer.g();
		if (invalid$iv || it$iv == Composer.a_2.a) {
			float screenWidth = spec.getScreenWidth();
			float minColumnWidth = PhoneGenreCardWidth;
			float layoutWidth = spec.getScreenWidth();
			// Wider screens fit more cards per row
			float maxColumns = MetadataSpec.compare(layoutWidth, 1000) >= 0 ? 4.2F : 3.4F;
			float itemSpacing = HomeRowSpacing;
			float horizontalPadding = HomeRowHorizontalPadding;
			float widthDp = minColumnWidth;
			if (spec.isWideLayout(screenWidth)) {
				float usableWidth = screenWidth - horizontalPadding;
				// Gaps are counted only between whole cards, so 4.2 columns give 4 gaps.
				float gaps = itemSpacing * (float) Math.floor(maxColumns);
				// Example: width 1200 gives (1184 - 40) / 4.2 ≈ 272.4. Width 700 gives (684 - 30)
				// / 3.4 ≈ 192.4.
				float raw = (usableWidth - gaps) / maxColumns;
				MetadataSpec minWidth = new MetadataSpec(minColumnWidth);
				MetadataSpec fitted = new MetadataSpec(raw);
				// The fitted width never drops below the 140 minimum.
				widthDp = ((minWidth.compareTo(fitted) > -1 ? minWidth : fitted).value);
			}
			MetadataSpec result = new MetadataSpec(widthDp);
			$composer.F(result);
			it$iv = result;
		}
		float cardWidth = ((MetadataSpec) it$iv).value;
		return cardWidth;
	}

	@Composable
	public static float posterCardWidth(@Nullable Composer $composer) {
		return measureRow("Home", PhonePosterCardWidth, $composer);
	}

	/**
	 * The cell width comes from LayoutDimensions and is recomputed only on spec changes. An effect
	 * keyed on intrinsicsKey, spec and that width then receives it.
	 */
	@Composable
	public static float measureRow(@NotNull String intrinsicsKey, float minColumnWidth, @Nullable Composer $composer) {
		GarretecLayoutSpec spec = $composer.L(GarretecLayoutLocal.getLocalGarretecLayout());
		boolean invalid$iv = $composer.M(spec);
		Object it$iv = $composer.g();
		if (invalid$iv || it$iv == Composer.a_2.a) {
			float cellWidth = LayoutDimensions.calculatePosterCellWidth(spec, minColumnWidth);
			MetadataSpec cellWidthDp = new MetadataSpec(cellWidth);
			$composer.F(cellWidthDp);
			it$iv = cellWidthDp;
		}
		float rowLayoutWidth = ((MetadataSpec) it$iv).value;
		MetadataSpec columnWidth = new MetadataSpec(rowLayoutWidth);
		// The effect block is rebuilt when spec or the computed width changes. intrinsicsKey is
		// only an effect key.
		invalid$iv = $composer.M(spec) | $composer.h(rowLayoutWidth);
		it$iv = $composer.g();
		if (invalid$iv || it$iv == Composer.a_2.a) {
			it$iv = new PosterLayoutLogSuspend(intrinsicsKey, spec, rowLayoutWidth, null);
			$composer.F(it$iv);
		}
		EffectHelpersKt.launchedEffectThreeKeys(intrinsicsKey, spec, columnWidth, (Function2) it$iv, $composer);
		return rowLayoutWidth;
	}

	/**
	 * On wide layouts the shared poster padding replaces leadingPadding completely.
	 */
	@Composable
	public static float resolveHorizontalPadding(float leadingPadding, @Nullable Composer $composer) {
		return $composer.L(GarretecLayoutLocal.getLocalGarretecLayout()).isWideLayout($composer.L(GarretecLayoutLocal.getLocalGarretecLayout()).getScreenWidth())
				? LayoutDimensions.getPosterHorizontalPadding() : leadingPadding;
	}

	/**
	 * On wide layouts the shared poster spacing replaces itemSpacing completely.
	 */
	@Composable
	public static float resolveRowSpacing(float itemSpacing, @Nullable Composer $composer) {
		return (($composer.L(GarretecLayoutLocal.getLocalGarretecLayout()).isWideLayout($composer.L(GarretecLayoutLocal.getLocalGarretecLayout()).getScreenWidth()))
				? LayoutDimensions.getPosterSpacing() : itemSpacing);
	}
}
