/*
 * Registers every screen route of the app on a NavGraphBuilder, pairing each route pattern with
 * its typed arguments, optional enter and pop-exit animations and a content class that draws the
 * screen. The builder holds the controller, context and shared state objects and hands each
 * destination only the ones it needs, so several routes read and write the same sessionState and
 * paymentState instances. As a function type from NavGraphBuilder, an instance can be given
 * wherever a NavGraphBuilder builder lambda is expected, and one call adds all routes. Route
 * strings here must equal the strings other classes navigate to.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garretec.mobile.data.plex.TmdbEnterTransitionAdapter
import com.garretec.mobile.data.garretec.TokenStore
import com.garretec.mobile.ui.detail.MediaTypeArgument
import com.garretec.mobile.ui.detail.components.DetailFunction
import app.lambdas.PersonIdArgument
import lambdas.SeriesExitTransitionAdapter
import lambdas.SeriesEnterTransitionAdapter
import lambdas.EnterTransitionAdapter
import lambdas.ExitTransitionAdapter
import app.functions.PollingTimeoutArgument
import lambdas.SeriesEmbySourceIdArgument
import lambdas.SeriesKeyArgument
import app.functions.OrderNoArgument
import lambdas.TmdbIdArgument
import shared.CollectionTypeArgument

/**
 * Builds the navigation graph with all app routes.
 */
class AppNavGraphBuilder(
    private val navController: NavHostController,
    private val context: Context,
    private val sessionState: MutableState<Boolean>,
    private val membershipState: State<NavBackStackEntry?>,
    private val paymentState: MutableState<String?>,
    private val garretecRepository: TokenStore
) : (NavGraphBuilder) -> Unit {

    /**
     * Each content lambda builds a new content object every time it composes its entry. Such an
     * object keeps only the references passed to it, so state that several screens share has to
     * come from this builder's fields.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // with makes builder the receiver, so each composable call below adds its route to it.
        with(builder) {
            // The start screen gets the same sessionState instance as login and favorites, so a
            // change made in one is seen by the others.
            // A content class is called through its own type: NavHost would call the composable
            // function type's Composer-taking invoke, which such a class does not implement.
            composable("main") { entry ->
                NavHostContent(navController, context, sessionState)(this, entry)
            }
            // A path argument matches only up to the next '/', so an itemId containing '/' would
            // not match, and the series and tmdb detail routes differ from this one by their extra
            // segments. embySourceId and sourceEntry are query parameters, which Navigation treats
            // as optional only when their setup gives a default or allows null. Only enter and
            // pop-exit animations are set; the other two use the NavHost's defaults.
            composable(
                route = "detail/{itemId}?embySourceId={embySourceId}&sourceEntry={sourceEntry}",
                arguments = listOf(
                    navArgument("itemId", ItemIdArgumentSetup()),
                    navArgument("sourceEntry", SourceEntryArgument(0)),
                    navArgument("embySourceId", EmbySourceIdArgument())
                ),
                enterTransition = EnterTransitionAdapter(1),
                popExitTransition = ExitTransitionAdapter(3),
                content = { entry -> DetailComposable(navController)(this, entry) }
            )
            // seriesKey is a single path segment, so a key holding '/' must be encoded by the
            // caller. Like the plain detail route, only enter and pop-exit transitions are given.
            composable(
                route = "detail/series/{seriesKey}?embySourceId={embySourceId}",
                arguments = listOf(
                    navArgument("seriesKey", SeriesKeyArgument(2)),
                    navArgument("embySourceId", SeriesEmbySourceIdArgument(2))
                ),
                enterTransition = SeriesEnterTransitionAdapter(1),
                popExitTransition = SeriesExitTransitionAdapter(1),
                content = { entry -> SeriesDetailContent(navController)(this, entry) }
            )
            // tmdbId and mediaType are both required path segments; a URL missing either one does
            // not match this route.
            composable(
                route = "detail/tmdb/{tmdbId}/{mediaType}",
                arguments = listOf(
                    navArgument("tmdbId", TmdbIdArgument(2)),
                    navArgument("mediaType", MediaTypeArgument(1))
                ),
                enterTransition = TmdbEnterTransitionAdapter(1),
                popExitTransition = DetailFunction(1),
                content = { entry -> TmdbDetailComposable(navController)(this, entry) }
            )
            // From here to the end no route sets transitions, so each uses the enter, exit,
            // pop-enter and pop-exit defaults of the NavHost that holds this graph.
            composable("gallery_all", content = { entry -> GalleryBackdropsContent(navController)(this, entry) })
            // listId is the only path segment, so a list id must not contain an unencoded '/'.
            composable(
                route = "mdb_list/{listId}",
                arguments = listOf(navArgument("listId", ListIdArgument(0))),
                content = { entry -> MdbListDetailRoute(navController)(this, entry) }
            )
            // endpoint is one path segment: a value with '/' in it must be encoded before
            // navigating, or the route will not match.
            composable(
                route = "ranking_list/{endpoint}",
                arguments = listOf(navArgument("endpoint", EndpointArgument(0))),
                content = { entry -> DiscoverRankingContent(navController)(this, entry) }
            )
            // type is a required path segment and sourceId a query parameter, so the route can be
            // reached with or without a source id, provided the sourceId setup gives a default or
            // allows null.
            composable(
                route = "add_source/{type}?sourceId={sourceId}",
                arguments = listOf(
                    navArgument("type", SourceTypeArgument(0)),
                    navArgument("sourceId", AddSourceIdArgument(0))
                ),
                content = { entry -> FileBrowserContent(navController)(this, entry) }
            )
            // fileBrowserCategoryQuery builds this route's category form, so its query names must stay in sync with
            // it. It never adds setupImport or folderPicker, so those take their argument setup
            // values.
            composable(
                route = "file_browser/{sourceId}?categoryId={categoryId}&collectionType={collectionType}&categoryName={categoryName}&setupImport={setupImport}&folderPicker={folderPicker}",
                arguments = listOf(
                    navArgument("sourceId", FileBrowserSourceIdArgument(0)),
                    navArgument("categoryId", CategoryIdArgument(0)),
                    navArgument("collectionType", CollectionTypeArgument(1)),
                    navArgument("categoryName", CategoryNameArgument(0)),
                    navArgument("setupImport", SetupImportArgument(0)),
                    navArgument("folderPicker", FolderPickerArgument(0))
                ),
                content = { entry -> DetailScreenContent(navController, context)(this, entry) }
            )
            // mediaType is required and genreId is a query parameter, so both all_media/x and
            // all_media/x?genreId=12 reach the same content class.
            composable(
                route = "all_media/{mediaType}?genreId={genreId}",
                arguments = listOf(
                    navArgument("mediaType", AllMediaTypeArgument()),
                    navArgument("genreId", GenreIdArgument(0))
                ),
                content = { entry -> MediaTypeScreenContent(navController, context)(this, entry) }
            )
            // This route and file_browser both take sourceId as their only path segment, but under
            // different prefixes, so neither matches the other's URLs.
            composable(
                route = "scrape_folder_manager/{sourceId}",
                arguments = listOf(
                    navArgument("sourceId", ScrapeSourceIdArgument(0))
                ),
                content = { entry -> SourceDetailScreenContent(navController)(this, entry) }
            )
            composable("all_genres", content = { entry -> GenreRouteContent(navController)(this, entry) })
            // fileName and title are both path segments, so a title holding '/' must be encoded
            // before navigating; Navigation decodes it again before it reaches the argument.
            composable(
                route = "markdown_viewer/{fileName}/{title}",
                arguments = listOf(
                    navArgument("fileName", FileNameArgument(0)),
                    navArgument("title", MarkdownTitleArgument(0))
                ),
                content = { entry -> MarkdownViewerRoute(navController)(this, entry) }
            )
            composable(
                route = "person_detail/{personId}",
                arguments = listOf(
                    navArgument("personId", PersonIdArgument(1))
                ),
                content = { entry -> PersonRoute(navController)(this, entry) }
            )
            // These settings routes take no arguments; the controller is the only object they get,
            // so any other dependency has to be obtained inside the content class.
            composable("media_badge_settings", content = { entry -> MediaBadgeSettingsScreen(navController)(this, entry) })
            composable("subtitle_settings", content = { entry -> SubtitleSettingsScreen(navController)(this, entry) })
            composable("danmaku_settings", content = { entry -> DanmakuSettingsScreen(navController)(this, entry) })
            composable("feedback", content = { entry -> FeedbackScreen(navController)(this, entry) })
            composable("custom_ai_settings", content = { entry -> CustomAiSettingsScreen(navController)(this, entry) })
            composable("general_settings", content = { entry -> GeneralSettingsScreen(navController)(this, entry) })
            composable("skip_segment_settings", content = { entry -> SkipSegmentSettingsScreen(navController)(this, entry) })
            // about_us also gets context, which AboutUsDestination uses to build its Telegram
            // callback.
            composable("about_us", content = { entry -> AboutUsDestination(navController, context)(this, entry) })
            composable("login", content = { entry -> LoginDestination(navController, sessionState)(this, entry) })
            // register and forgot_password are the targets of LoginDestination's navigate calls,
            // so these route strings must stay equal to the ones used there.
            composable("register", content = { entry -> RegisterDestination(navController)(this, entry) })
            composable("forgot_password", content = { entry -> ForgotPasswordDestination(navController)(this, entry) })
            composable("profile", content = { entry -> ProfileDestination(navController)(this, entry) })
            composable(
                "favorites",
                content = { entry -> FavoritesDestination(navController, sessionState)(this, entry) }
            )
            // This is the only route given membership, session and payment state together with
            // garretecRepository.
            composable(
                "membership_center",
                content = { entry -> AuthGatedDestination(navController, context, membershipState, sessionState, paymentState, garretecRepository)(this, entry) }
            )
            // membership_compare and purchase_history take no arguments; only the compare screen
            // also gets context.
            composable("membership_compare", content = { entry -> MembershipCompareScreen2(navController, context)(this, entry) })
            composable("purchase_history", content = { entry -> PurchaseHistoryScreen(navController)(this, entry) })
            // orderNo and pollingTimeoutSeconds are both required path segments. This route shares
            // paymentState and garretecRepository with membership_center.
            composable(
                route = "payment_webview/{orderNo}/{pollingTimeoutSeconds}",
                arguments = listOf(
                    navArgument("orderNo", OrderNoArgument(2)),
                    navArgument("pollingTimeoutSeconds", PollingTimeoutArgument(1))
                ),
                content = { entry -> PaymentComposable(navController, context, garretecRepository, paymentState)(this, entry) }
            )
            // The last two routes take no arguments and each gets the context along with the
            // controller.
            composable("user_agreement", content = { entry -> UserAgreementComposable(navController, context)(this, entry) })
            composable("privacy_policy", content = { entry -> PrivacyPolicyComposable(navController, context)(this, entry) })
        }
    }
}
