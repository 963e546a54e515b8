package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
// WAITS (routes) import androidx.navigation.navArgument
// WAITS (routes) import com.garretec.mobile.data.plex.PlexLambdaFunction
import com.garretec.mobile.data.garretec.TokenStore
// WAITS (routes) import com.garretec.mobile.ui.detail.MediaTypeArgument
// WAITS (routes) import com.garretec.mobile.ui.detail.components.DetailFunction
// WAITS (routes) import app.lambdas.TaggedFunction
// WAITS (routes) import lambdas.ApiClientOrTransitionAdapter
// WAITS (routes) import lambdas.ComposableTransitionAdapter
// WAITS (routes) import lambdas.EnterTransitionAdapter
// WAITS (routes) import lambdas.ExitTransitionAdapter
// WAITS (routes) import app.functions.NavArgFunction
// WAITS (routes) import lambdas.SeriesEmbySourceIdArgument
// WAITS (routes) import lambdas.SeriesKeyArgument
// WAITS (routes) import app.functions.StringNavFunction
// WAITS (routes) import lambdas.TmdbIdArgument
// WAITS (routes) import shared.CollectionTypeArgument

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
     * Registers every route on the builder. Route strings and argument names are what navigate()
     * calls match against, so renaming one here breaks every caller that builds that route.
     */
    override fun invoke(builder: NavGraphBuilder) {
        with(builder) {
            // The start screen gets the same sessionState instance as login and favorites, so a
            // change made in one is seen by the others.
            composable(
                "main",
                content = NavHostContent(navController, context, sessionState)
            )
            // itemId is a required path segment. embySourceId and sourceEntry sit after '?', so
            // callers may leave them out and the argument setup decides their values.
            // WAITS DetailComposable (routes)
            // composable(
            //     route = "detail/{itemId}?embySourceId={embySourceId}&sourceEntry={sourceEntry}",
            //     arguments = listOf(
            //         navArgument("itemId", ItemIdArgumentSetup()),
            //         navArgument("sourceEntry", NavArgOrLowercaseLambda(0)),
            //         navArgument("embySourceId", EmbySourceIdArgument())
            //     ),
            //     enterTransition = EnterTransitionAdapter(1),
            //     popExitTransition = ExitTransitionAdapter(3),
            //     content = DetailComposable(navController)
            // )
            // "detail/series/x" has one more segment than "detail/{itemId}", so it never matches
            // the item detail route. Path placeholders take exactly one segment.
            // WAITS SeriesDetailContent (routes)
            // composable(
            //     route = "detail/series/{seriesKey}?embySourceId={embySourceId}",
            //     arguments = listOf(
            //         navArgument("seriesKey", SeriesKeyArgument(2)),
            //         navArgument("embySourceId", SeriesEmbySourceIdArgument(2))
            //     ),
            //     enterTransition = ComposableTransitionAdapter(1),
            //     popExitTransition = ApiClientOrTransitionAdapter(1),
            //     content = SeriesDetailContent(navController)
            // )
            // Both tmdbId and mediaType are path segments, so this route only matches when both
            // are present.
            // WAITS TmdbDetailComposable (routes)
            // composable(
            //     route = "detail/tmdb/{tmdbId}/{mediaType}",
            //     arguments = listOf(
            //         navArgument("tmdbId", TmdbIdArgument(2)),
            //         navArgument("mediaType", MediaTypeArgument(1))
            //     ),
            //     enterTransition = PlexLambdaFunction(1),
            //     popExitTransition = DetailFunction(1),
            //     content = TmdbDetailComposable(navController)
            // )
            // WAITS GalleryBackdropsContent (routes)
            // composable("gallery_all", content = GalleryBackdropsContent(navController))
            // WAITS MdbListDetailRoute (routes)
            // composable(
            //     route = "mdb_list/{listId}",
            //     arguments = listOf(navArgument("listId", ListIdArgument(0))),
            //     content = MdbListDetailRoute(navController)
            // )
            // WAITS DiscoverRankingContent (routes)
            // composable(
            //     route = "ranking_list/{endpoint}",
            //     arguments = listOf(navArgument("endpoint", EndpointArgument(0))),
            //     content = DiscoverRankingContent(navController)
            // )
            // WAITS FileBrowserContent (routes)
            // composable(
            //     route = "add_source/{type}?sourceId={sourceId}",
            //     arguments = listOf(
            //         navArgument("type", SourceTypeArgument(0)),
            //         navArgument("sourceId", AddSourceIdArgument(0))
            //     ),
            //     content = FileBrowserContent(navController)
            // )
            // FileBrowserNavigator builds this route, so its query names must stay in sync with
            // it. It never adds setupImport or folderPicker, so those take their argument setup
            // values.
            // WAITS DetailScreenContent (routes)
            // composable(
            //     route = "file_browser/{sourceId}?categoryId={categoryId}&collectionType={collectionType}&categoryName={categoryName}&setupImport={setupImport}&folderPicker={folderPicker}",
            //     arguments = listOf(
            //         navArgument("sourceId", FileListNavLambda(0)),
            //         navArgument("categoryId", FileDetailNavLambda(0)),
            //         navArgument("collectionType", CollectionTypeArgument(1)),
            //         navArgument("categoryName", CategoryNameArgument(0)),
            //         navArgument("setupImport", FileScreenNavCallback(0)),
            //         navArgument("folderPicker", NavArgOrPlayerLambda(0))
            //     ),
            //     content = DetailScreenContent(navController, context)
            // )
            // genreId is an optional query value, so "all_media/movie" and
            // "all_media/movie?genreId=5" both match this route.
            // WAITS MediaTypeScreenContent (routes)
            // composable(
            //     route = "all_media/{mediaType}?genreId={genreId}",
            //     arguments = listOf(
            //         navArgument("mediaType", AllMediaTypeArgument()),
            //         navArgument("genreId", GenreIdArgument(0))
            //     ),
            //     content = MediaTypeScreenContent(navController, context)
            // )
            // WAITS SourceDetailScreenContent (routes)
            // composable(
            //     route = "scrape_folder_manager/{sourceId}",
            //     arguments = listOf(
            //         navArgument("sourceId", ScrapeSourceIdArgument(0))
            //     ),
            //     content = SourceDetailScreenContent(navController)
            // )
            // WAITS GenreRouteContent (routes)
            // composable("all_genres", content = GenreRouteContent(navController))
            // fileName and title are separate path segments, so a value containing '/' must be
            // encoded by the caller or the route will not match.
            // WAITS MarkdownViewerRoute (routes)
            // composable(
            //     route = "markdown_viewer/{fileName}/{title}",
            //     arguments = listOf(
            //         navArgument("fileName", FileNameArgument(0)),
            //         navArgument("title", NavArgOrScraperMapper(0))
            //     ),
            //     content = MarkdownViewerRoute(navController)
            // )
            // WAITS PersonRoute (routes)
            // composable(
            //     route = "person_detail/{personId}",
            //     arguments = listOf(
            //         navArgument("personId", TaggedFunction(1))
            //     ),
            //     content = PersonRoute(navController)
            // )
            // WAITS MediaBadgeSettingsScreen (routes)
            // composable("media_badge_settings", content = MediaBadgeSettingsScreen(navController))
            // WAITS SubtitleSettingsScreen (routes)
            // composable("subtitle_settings", content = SubtitleSettingsScreen(navController))
            // WAITS DanmakuSettingsScreen (routes)
            // composable("danmaku_settings", content = DanmakuSettingsScreen(navController))
            // WAITS FeedbackScreen (routes)
            // composable("feedback", content = FeedbackScreen(navController))
            // WAITS CustomAiSettingsScreen (routes)
            // composable("custom_ai_settings", content = CustomAiSettingsScreen(navController))
            // WAITS GeneralSettingsScreen (routes)
            // composable("general_settings", content = GeneralSettingsScreen(navController))
            // WAITS SkipSegmentSettingsScreen (routes)
            // composable("skip_segment_settings", content = SkipSegmentSettingsScreen(navController))
            // WAITS AboutUsDestination (routes)
            // composable("about_us", content = AboutUsDestination(navController, context))
            // WAITS LoginDestination (routes)
            // composable("login", content = LoginDestination(navController, sessionState))
            // WAITS RegisterDestination (routes)
            // composable("register", content = RegisterDestination(navController))
            // WAITS ForgotPasswordDestination (routes)
            // composable("forgot_password", content = ForgotPasswordDestination(navController))
            // WAITS ProfileDestination (routes)
            // composable("profile", content = ProfileDestination(navController))
            // WAITS FavoritesDestination (routes)
            // composable(
            //     "favorites",
            //     content = FavoritesDestination(navController, sessionState)
            // )
            // This is the only route given membership, session and payment state together with
            // garretecRepository.
            // WAITS AuthGatedDestination (routes)
            // composable(
            //     "membership_center",
            //     content = AuthGatedDestination(navController, context, membershipState, sessionState, paymentState, garretecRepository)
            // )
            // WAITS MembershipCompareScreen2 (routes)
            // composable("membership_compare", content = MembershipCompareScreen2(navController, context))
            // WAITS PurchaseHistoryScreen (routes)
            // composable("purchase_history", content = PurchaseHistoryScreen(navController))
            // orderNo and pollingTimeoutSeconds are both required path segments. This route shares
            // paymentState and garretecRepository with membership_center.
            // WAITS PaymentComposable (routes)
            // composable(
            //     route = "payment_webview/{orderNo}/{pollingTimeoutSeconds}",
            //     arguments = listOf(
            //         navArgument("orderNo", StringNavFunction(2)),
            //         navArgument("pollingTimeoutSeconds", NavArgFunction(1))
            //     ),
            //     content = PaymentComposable(navController, context, garretecRepository, paymentState)
            // )
            // WAITS UserAgreementComposable (routes)
            // composable("user_agreement", content = UserAgreementComposable(navController, context))
            // WAITS PrivacyPolicyComposable (routes)
            // composable("privacy_policy", content = PrivacyPolicyComposable(navController, context))
        }
    }
}
