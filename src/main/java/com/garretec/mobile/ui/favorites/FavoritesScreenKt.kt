/*
 * Builds the favorites screen from Compose pieces: a poster card for one favorite, a screen that
 * offers a login prompt, and the main favorites screen. FavoritesScreen collects the view model's
 * state and creates a single display-mode state. It hands that state to both the top bar and the
 * content, so both read the same mode. FavoriteItemCard turns a poster path into an image model,
 * overlays an availability badge, and can show a single-line title underneath.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Renders a 2:3 poster with an availability badge in its top-end corner, plus an optional title
 * below it.
 */
@Composable
fun FavoriteItemCard(
    item: FavoriteUiItem,
    showTitle: Boolean,
    onClick: () -> Unit
) {
    // The column is clipped before clickable, so the press indication stays inside the rounded
    // corners.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable { onClick() },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // aspectRatio(2f / 3f) sets the height from the width, so a card 120dp wide becomes 180dp
        // tall.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
        ) {
            // Relative paths starting with "/" are resolved against the image server, local file paths are kept
            val posterUrl = item.posterPath?.takeIf { it.isNotBlank() }?.let { path ->
                when {
                    // The order of these checks matters, because local file paths also start with
                    // "/". Testing them before the generic "/" case keeps "/storage/x.jpg"
                    // unchanged, while "/abc.jpg" gets the w500 image base prepended. A null or
                    // blank posterPath leaves posterUrl null.
                    path.startsWith("http") -> path
                    path.startsWith("/data/") || path.startsWith("/storage/") -> path
                    path.startsWith("/") -> "https://img.example/t/p/w500$path"
                    else -> path
                }
            }
            
            AsyncImage(
                model = posterUrl,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

            // Only unavailable items get the gradient, which darkens the poster from transparent
            // at the top to 60% black at the bottom.
            if (!item.isAvailable) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    Color.Transparent,
                                    Color.Black.copy(alpha = 0.3f),
                                    Color.Black.copy(alpha = 0.6f)
                                )
                            )
                        )
                )
            }

            // The badge text and colour both come from isAvailable. Available items get a fixed
            // green, and unavailable ones take the palette's surfaceVariant.
            val availabilityText = if (item.isAvailable) "▶ 可播放" else "✕ 暂无源"
            val availabilityColor = if (item.isAvailable) Color(0xFF4CAF50) else ColorsAccessor.currentPalette.surfaceVariant

            // The first padding insets the badge from the poster edge, and the clip then rounds
            // its background. The second padding, placed after the background, spaces the text
            // inside the tinted area.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(availabilityColor.copy(alpha = 0.85f))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(
                    text = availabilityText,
                    color = ColorsAccessor.currentPalette.textPrimary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        // Null or blank titles fall back to a placeholder label, and long titles are cut to one
        // line with an ellipsis.
        if (showTitle) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = item.title?.takeIf { it.isNotBlank() } ?: "未知标题",
                modifier = Modifier.fillMaxWidth().padding(horizontal = 2.dp),
                color = ColorsAccessor.currentPalette.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Despite its name, this function builds a whole scaffold whose body is LoginPromptContent, wired
 * to onLogin.
 */
@Composable
fun FavoritesAppBar(onBack: () -> Unit, onLogin: () -> Unit) {
    Scaffold(
        topBar = { FavoritesScaffoldComposable(onBack) },
        containerColor = ColorsAccessor.currentPalette.background,
        content = { LoginPromptContent(it, onClick = onLogin) }
    )
}

@Composable
fun FavoritesScreen(
    viewModel: FavoritesViewModel,
    onBack: () -> Unit,
    onNavigateToItem: (Int, String) -> Unit
) {
    // collectAsState keeps a State that recomposes readers when the view model emits new state.
    val uiState = viewModel.uiState.collectAsState()
    // The same displayModeState object goes to both the top bar and FavoritesContent.
    val displayModeState = rememberDisplayMode()

    Scaffold(
        topBar = { FavoritesContentComposable(onBack, displayModeState) },
        containerColor = ColorsAccessor.currentPalette.background,
        content = { FavoritesContent(it, uiState, displayModeState, onItemAction = onNavigateToItem) }
    )
}
