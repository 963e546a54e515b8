package app.contextmenu

import K.d_2
import K.e_2
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.W0_2
import androidx.compose.foundation.layout.k_2
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import n1.V_2
import s0.r_2
import u.o_2
import v0.W_2
import v0.i0_2

object ContextMenus {

	/** Passed to the menu popup in [ContextMenuProvider]. */
	val defaultState: V_2 = V_2(14)

	// Builds the items of [toolbarItems] for [session]; the context is only read on API 28 and up.
	@Composable
	fun ContextMenuContent(
		session: TextContextMenuSession,
		toolbarItems: d_2,
	) {
		// Below API 28 no context is read, so ActionItemsBuilder receives null.
		val ctx = if (Build.VERSION.SDK_INT >= 28) LocalContext.current else null
		// The builder is rebuilt only when the items, the context or the session change.
		val builder = remember(toolbarItems, ctx, session) {
			ActionItemsBuilder(toolbarItems, ctx, session)
		}
		o_2.b(
			mainGroupsBuilder = builder,
		)
	}

	// Resolves the theme attribute [resId] to a drawable and draws it, tinted with [tint]
	// unless [tint] is 16. Draws nothing if the attribute is not set.
	@Composable
	fun DrawableIcon(
		@DrawableRes resId: Int,
		tint: Long,
	) {
		val ctx = LocalContext.current
		val resourceId = remember(resId, ctx) {
			// getResourceId returns the -1 default when the attribute holds no resource, and the
			// check below relies on that.
			ctx.obtainStyledAttributes(intArrayOf(resId)).getResourceId(0, -1)
		}
		if (resourceId == -1) return
		val painter = S0.b_2.a(resourceId)

		val tintFilter = remember(tint) {
			// The filter is remembered per tint, so an unchanged tint reuses the same filter.
			if (tint == 16L) null else W_2(tint, 5)
		}
		k_2.a(
			r_2.a(W0_2.m(Modifier, u.i_2.j), painter, ContentScale.a_2.b, 0.0f, tintFilter, 22)
		)
	}

	// Shows the menu for [session] in a popup placed from [contextMenuDataProvider].
	@Composable
	fun ContextMenuProvider(
		session: TextContextMenuSession,
		contextMenuDataProvider: TextContextMenuDataProvider,
		getSelectionBoundsInWindow: () -> LayoutCoordinates,
	) {
		// One placement cache is kept per data provider across recompositions. A different
		// provider gets a new cache.
		val policy = remember(contextMenuDataProvider) {
			PopupPositionCache(
				u.e_2(
					PlacementProvider(contextMenuDataProvider, getSelectionBoundsInWindow)
				)
			)
		}
		// One SessionAction is kept per session.
		val sessionAction = remember(session) {
			SessionAction(session)
		}
		n1.l_2.a(policy, sessionAction, defaultState) {
			// Menu data is read from the provider each time the popup content composes.
			ContextMenuContent(session, contextMenuDataProvider.data())
		}
	}

	@Composable
	fun ContextMenuSurface(
		modifier: Modifier,
		clipboard: i0.h_2,
	) {
		val surfaceFactory = O.l_2.a
		O.j_2.a(modifier, surfaceFactory, clipboard)
	}

	/** Returns the current menu data of [parent]. */
	class DataProviderAccessor(
		val parent: TextContextMenuDataProvider
	): Function0<Any?> {
		/**
		 * Reads the provider on every call and caches nothing.
		 */
		override fun invoke(): Any? = parent.data()

	}

	/** Icon content for [item]: draws the item's icon in the color it is given. */
	fun itemIcon(item: e_2): @Composable (i0_2) -> Unit = { color ->
		DrawableIcon(item.c, color.a)
	}
}
