/*
 * Renders the detail page of one item: DetailScreen gets a DetailViewModel (the one passed in, or
 * one from Koin), collects its uiState only while the lifecycle is at least STARTED, and shows a
 * loading view, an error view with retry, or DetailContent. DetailContent draws a hero trailer
 * behind a LazyColumn. It takes over the picked trailer once trailer sources settle or four
 * seconds pass, then shifts and fades it as the list scrolls. The screen owns a
 * HeroTrailerController that is released on disposal, and it layers a cross-resume dialog, a login
 * dialog, a version snackbar and a top bar that slides in once the first list item has scrolled
 * away. Each ON_RESUME asks the view model to refresh playback progress.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garretec.mobile.R
import com.garretec.mobile.domain.detail.herotrailer.HeroTrailerSelector
import com.garretec.mobile.ui.common.SpotlightBackground
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.mobile.ui.detail.components.VersionPickerSheet
import com.garretec.mobile.ui.detail.components.collectTrailers
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailer
import com.garretec.mobile.ui.detail.herotrailer.HeroTrailerController
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichImage
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.GarretecLayoutLocal
import com.garretec.mobile.ui.layout.rememberRowState
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.SystemBarsEffect
import com.garretec.tv.data.model.TrailerInfo
import app.media.AppError
import app.media.LoadStage
import kotlinx.coroutines.delay
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import timber.log.Timber

/**
 * Caps the column at DetailContentMaxWidth only when the layout spec is enabled; otherwise
 * Dp.Unspecified leaves it unbounded and fillMaxWidth fills the parent.
 */
@Composable
fun FillColumn(content: @Composable ColumnScope.() -> Unit) {
    val spec = GarretecLayoutLocal.localGarretecLayout.current
    val maxWidth = LayoutDimensions.DetailContentMaxWidth
    // widthIn comes before fillMaxWidth so that the fill is clamped by the maximum rather than
    // overriding it.
    Column(
        modifier = Modifier
            .widthIn(max = if (spec.enabled) maxWidth else Dp.Unspecified)
            .fillMaxWidth()
    ) { content() }
}

/**
 * Composes the hero trailer and the scrolling detail list from one state snapshot; callers place
 * it inside a Box, so the list draws over the trailer.
 */
@Composable
fun DetailContent(
    uiState: DetailUiState,
    viewModel: DetailViewModel,
    listState: LazyListState,
    heroTrailer: HeroTrailerController,
    onBackClick: () -> Unit,
    onPersonClick: (Int, String) -> Unit,
    onImageClick: (List<RichImage>) -> Unit,
    onMovieClick: (Int, String) -> Unit,
) {
    val context = LocalContext.current
    // Episode the season list scrolls to (ContentColumn writes it, DetailDismissAction clears it).
    val scrollTarget = remember { mutableStateOf<Int?>(null) }
    // Rich metadata counts as enabled only when it arrived without error. It counts as loading
    // only when there is no error, no data yet and the loading flag is set. After an error, both
    // are false.
    val meta = uiState.richMeta
    val enabledRichMetadata = !uiState.richMetaError && meta != null
    val richMetadataLoading = !uiState.richMetaError && meta == null && uiState.richMetaLoading

    // Runs on every recomposition of DetailContent; the module order in the message is a fixed
    // literal, not read from the list.
    Timber.i(
        "[DetailScreen][ModuleOrder] render order=header,metadata,overview,episodes," +
            "cast,trailers,popularity,production,gallery,recommendations,similar," +
            "detail_info,file_info; isSeriesMode=%b, richMeta=%s, similarState=%s",
        uiState.isSeriesMode,
        if (enabledRichMetadata) "loaded" else if (richMetadataLoading) "loading" else "none",
        uiState.similarLoadingState
    )
    // Density turns the dp height into pixels, e.g. 200dp at density 3 gives 600f, which the
    // scroll math below divides by.
    val heroHeight = rememberRowState("DetailHeroTrailer").backdropHeight
    val heroHeightPx = with(LocalDensity.current) { heroHeight.toPx() }

    // Keyed on the four trailer fields, so collectTrailers reruns only when one of them changes;
    // other uiState changes reuse the cached list.
    val allTrailers = remember(
        uiState.seasonTrailers, uiState.richMeta?.trailers,
        uiState.trailers, uiState.simklDetail?.trailers
    ) { collectTrailers(uiState) }

    // A disabled controller yields no candidate, so neither effect below ever sets a trailer.
    val heroPickerTrailer = remember(heroTrailer.enabled, allTrailers) {
        if (heroTrailer.enabled) {
            HeroTrailerSelector.pick(allTrailers)
        } else {
            null
        }
    }
    // Recomputed on every composition from the load flags; it gates when a candidate may be shown.
    val trailerSourceSettled = HeroTrailerSelector.sourcesSettled(
        uiState.richMeta != null,
        uiState.richMetaError,
        uiState.richMetaLoading,
        uiState.seasonTrailersLoading,
        uiState.tmdbId,
    )

    // The shown trailer resets per season and media; it is only taken over once the
    // trailer sources have settled or 4 seconds have passed with a candidate.
    val trailerKey = listOf(uiState.currentSeason, uiState.mediaId ?: uiState.filePath)
    // Both states are keyed on season plus media (mediaId, else filePath), so switching either
    // starts again from no trailer and no timeout.
    val displayedTrailer = remember(trailerKey) { mutableStateOf<TrailerInfo?>(null) }
    val settleTimedOut = remember(trailerKey) { mutableStateOf(false) }
    val hasCandidate = heroPickerTrailer != null
    // The wait restarts whenever the key or candidate presence changes, and losing the candidate
    // cancels it. Once set, settleTimedOut stays true until the key changes.
    LaunchedEffect(trailerKey, hasCandidate) {
        if (hasCandidate) {
            delay(4000L)
            settleTimedOut.value = true
        }
    }
    // A trailer is only ever replaced by a non-null pick, never cleared, within one key. After the
    // timeout, later picks replace it at once.
    LaunchedEffect(trailerKey, heroPickerTrailer, trailerSourceSettled, settleTimedOut.value) {
        if (heroPickerTrailer != null && (trailerSourceSettled || settleTimedOut.value)) {
            displayedTrailer.value = heroPickerTrailer
        }
    }

    // A lambda, so scroll positions are read where HeroTrailer calls it rather than during this
    // composition. Example: offset 150px with heroHeightPx 600 gives 0.25. Any item past the first
    // gives 1. A zero height also gives 1 and avoids dividing by zero.
    val collapseProgress: () -> Float = {
        if (listState.firstVisibleItemIndex > 0 || heroHeightPx <= 0f) {
            1f
        } else {
            (listState.firstVisibleItemScrollOffset / heroHeightPx).coerceIn(0f, 1f)
        }
    }
    // With the example above, alpha is 0.75; it reaches 0 once the hero has fully scrolled off.
    val heroAlpha: () -> Float = { 1f - collapseProgress() }
    // The trailer moves up with the list and plays only while no sheet or dialog covers it.
    HeroTrailer(
        displayedTrailer.value,
        heroTrailer,
        heroHeight.value,
        { -(collapseProgress() * heroHeightPx).toInt() },
        heroAlpha,
        !(uiState.versionSheetVisible || uiState.crossResumePrompt != null || uiState.showLoginPrompt),
        uiState.currentSeason,
        uiState.backdropPath,
        uiState.dominantColor,
    )

    // The list content comes from DetailLazyColumnContent; scrollTarget is passed as
    // selectedEpisodeKey, and a similar title without a media type opens as "movie".
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = DetailLazyColumnContent(
            heroTrailer = heroTrailer,
            uiState = uiState,
            onBackClick = onBackClick,
            viewModel = viewModel,
            selectedEpisodeKey = scrollTarget,
            onPersonClick = onPersonClick,
            context = context,
            richMeta = meta,
            isWideLayout = enabledRichMetadata,
            isOffline = richMetadataLoading,
            onImageClick = onImageClick,
            onTmdbIdClick = onMovieClick,
            onSimilarTmdbId = { tmdbId, mediaType -> onMovieClick(tmdbId, mediaType ?: "movie") },
        ),
    )
}

/**
 * The detail page of a library item, a series or a TMDB title. [itemId] is the item's path or id
 * (emby://, plex://, series://, tmdb://…); [mediaId] is the series key a TMDB series also passes.
 */
@Composable
fun DetailScreen(
    itemId: String?,
    mediaId: String?,
    embySourceId: String?,
    isSourceEntry: Boolean = false,
    onNavigateToUserAgreement: () -> Unit = {},
    onBack: () -> Unit,
    onNavigateToPlayer: (String) -> Unit = {},
    onNavigateToPersonDetail: (Int, String) -> Unit,
    onNavigateToGallery: (List<RichImage>) -> Unit,
    onNavigateToTmdbDetail: (Int, String) -> Unit,
    seriesKey: String? = null,
    viewModel: DetailViewModel? = null,
) {
    // Logs the navigation arguments on every recomposition of the screen.
    Timber.d("[DetailScreen] itemId=$itemId, mediaId=$mediaId, seriesKey=$seriesKey, embySourceId=$embySourceId")
    // parametersOf passes these positionally, so their order must match what the view model
    // definition takes (DetailViewModelFactory).
    val viewModel: DetailViewModel = viewModel ?: koinViewModel {
        parametersOf(itemId, seriesKey ?: mediaId, embySourceId, isSourceEntry)
    }
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Created once per composition with the application context and released when this composable
    // leaves; DetailContent and both dialogs share this instance.
    val heroTrailer = remember {
        HeroTrailerController(context.applicationContext)
    }
    DisposableEffect(heroTrailer) {
        onDispose { heroTrailer.release() }
    }
    val snackbarHostState = remember { SnackbarHostState() }

    // Always composed; it receives the whole state plus close and select callbacks.
    VersionPickerSheet(uiState.value, viewModel::closeVersionSheet, viewModel::selectVersion)

    val crossResumePrompt = uiState.value.crossResumePrompt
    if (crossResumePrompt != null) {
        val progress = crossResumePrompt.from.progress!!
        // Integer division drops milliseconds. Example: positionMs 3725000 gives 3725s, shown as
        // 01:02:05. Hours are not wrapped, so 100 hours print as 100:00:00.
        val totalSeconds = progress.positionMs / 1000
        val resumeTime = String.format(
            "%02d:%02d:%02d",
            totalSeconds / 3600, totalSeconds / 60 % 60, totalSeconds % 60
        )
        // Dismissing the dialog and "start over" both call play() on the hero trailer; the resume
        // button does not. While the prompt exists, HeroTrailer is told not to play.
        AlertDialog(
            onDismissRequest = {
                viewModel.resolveCrossResume(null)
                heroTrailer.play()
            },
            confirmButton = {
                TextButton(onClick = { viewModel.resolveCrossResume(true) }) {
                    Text(stringResource(R.string.resume_at, resumeTime))
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    viewModel.resolveCrossResume(false)
                    heroTrailer.play()
                }) {
                    Text(stringResource(R.string.start_over))
                }
            },
            title = { Text(stringResource(R.string.cross_resume_title)) },
            text = { Text(stringResource(R.string.cross_resume_message, crossResumePrompt.from.label, resumeTime)) },
        )
    }

    val versionMessage = uiState.value.versionMessage
    // Keyed on the message text. A new text cancels the snackbar being shown and starts over, and
    // null returns at once. The message is cleared only after showSnackbar returns, so the same
    // text is not shown twice.
    LaunchedEffect(versionMessage) {
        val message = uiState.value.versionMessage ?: return@LaunchedEffect
        snackbarHostState.showSnackbar(message)
        viewModel.clearVersionMessage()
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Re-registered whenever the lifecycle owner changes. Adding the observer to an already
    // resumed lifecycle also delivers ON_RESUME, so progress refreshes on first composition too.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) viewModel.refreshPlaybackProgress()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val listState = rememberLazyListState()
    // derivedStateOf makes readers recompose only when the boolean flips, not on every scroll
    // frame; it turns true exactly when collapseProgress is forced to 1 by the index.
    val showTopBar = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }
    val colors = ColorsAccessor.currentPalette()
    // Only with a light palette, passing whether the top bar is hidden.
    if (!colors.isDark) {
        SystemBarsEffect(!showTopBar.value)
    }

    Box(modifier = Modifier.fillMaxSize().background(colors.background)) {
        // In the dark palette, primary and accent use the same fallback chain (vibrant, then
        // vibrantDark, then dominant) and so always get the same color; secondary prefers the
        // muted colors.
        if (colors.isDark) {
            val state = uiState.value
            val primary = state.vibrantColor ?: state.vibrantDark ?: state.dominantColor
            val secondary = state.mutedColor ?: state.mutedDark ?: state.dominantColor
            val accent = state.vibrantColor ?: state.vibrantDark ?: state.dominantColor
            SpotlightBackground(SpotlightColors(primary, secondary, accent))
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // The initial load stage wins over an error; the top bar, dialogs and snackbar host
            // are composed in every branch.
            if (uiState.value.loadingPhase == LoadStage.INITIAL) {
                LoadingContent()
            } else if (uiState.value.hasError) {
                ErrorContent(uiState.value.error, viewModel::retry)
            } else {
                DetailContent(
                    uiState = uiState.value,
                    viewModel = viewModel,
                    listState = listState,
                    heroTrailer = heroTrailer,
                    onBackClick = onBack,
                    onPersonClick = onNavigateToPersonDetail,
                    onImageClick = onNavigateToGallery,
                    onMovieClick = onNavigateToTmdbDetail,
                )
            }
            // Declared after the content in the same Box, so the bar draws over the list when
            // shown.
            AnimatedVisibility(
                visible = showTopBar.value,
                modifier = Modifier.align(Alignment.TopCenter),
                enter = fadeIn() + slideInVertically(),
                exit = fadeOut() + slideOutVertically(),
            ) {
                Row(
                    Modifier
                        .fillMaxWidth()
                        .background(colors.background)
                        .statusBarsPadding(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
                    }
                    Text(
                        uiState.value.title,
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.titleMedium,
                        maxLines = 1,
                    )
                }
            }
        }
        if (uiState.value.showLoginPrompt) {
            // Both dismissal and the login button clear the prompt first; only the button then
            // navigates to the user agreement.
            AlertDialog(
                onDismissRequest = viewModel::dismissLoginPrompt,
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.dismissLoginPrompt()
                        onNavigateToUserAgreement()
                    }) {
                        Text(stringResource(R.string.login))
                    }
                },
                title = { Text(stringResource(R.string.login_required)) },
                text = { Text(stringResource(R.string.login_required_message)) },
                containerColor = colors.surface,
            )
        }
        // Last child of the outer Box, so snackbars draw above the dialogs' host content and the
        // top bar.
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }
}

/**
 * Shows a fixed text per error type, an extra hint for network and permission errors, and a retry
 * button only for recoverable errors.
 */
@Composable
fun ErrorContent(error: AppError?, onRetry: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The when has no else branch yet is used as a value, so its branches cover every
            // AppError subtype. Only a null error reaches the load_failed resource.
            val message = when (error) {
                is AppError.NetworkError -> "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e"
                is AppError.NotFoundError -> "\u672a\u627e\u5230\u8be5\u5a92\u4f53\u4fe1\u606f"
                is AppError.ParseError -> "\u6570\u636e\u89e3\u6790\u5931\u8d25"
                is AppError.PermissionError -> "\u6743\u9650\u4e0d\u8db3\uff0c\u8bf7\u68c0\u67e5\u5b58\u50a8\u6743\u9650"
                is AppError.UnknownError -> "\u53d1\u751f\u672a\u77e5\u9519\u8bef"
                null -> null
            } ?: stringResource(R.string.load_failed)
            Text(
                text = message,
                color = ColorsAccessor.currentPalette().error,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium)

            // Every other error type, and null, gets no hint, which also drops the 8dp spacer.
            val hint = when (error) {
                is AppError.NetworkError -> "\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5"
                is AppError.PermissionError -> "\u8bf7\u5728\u8bbe\u7f6e\u4e2d\u6388\u4e88\u5b58\u50a8\u6743\u9650\u540e\u91cd\u8bd5"
                else -> null
            }
            if (hint != null) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = hint,
                    color = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.6f),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyMedium)
            }
            // A null error never shows retry, even though the message falls back to the generic
            // text.
            if (error != null && error.isRecoverable) {
                Spacer(modifier = Modifier.height(24.dp))
                Button(onClick = onRetry) {
                    Text(stringResource(R.string.retry))
                }
            }
        }
    }
}

/**
 * Full-screen centered spinner with a loading label at 70% text alpha, shown while the load stage
 * is INITIAL.
 */
@Composable
fun LoadingContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = stringResource(R.string.loading),
                color = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium)
        }
    }
}
