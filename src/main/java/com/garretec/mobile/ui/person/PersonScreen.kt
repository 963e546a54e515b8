/*
 * Renders a person's detail screen in Compose, from a view model's state down to the profile
 * header. PersonDetailContent gets a PersonDetailViewModel from Koin for the given person id and
 * collects its uiState. It layers a palette-tinted backdrop in the dark theme, then a scaffold
 * with a back button, then the body composable. One scroll state is created there, handed to the
 * body, and also decides the top bar background and the flag passed to SystemBarsEffect.
 * PersonProfile draws a faded header image with the name, a meta line and a biography that expands
 * on tap. LoadingIndicator and MessageWithAction are centered placeholders, and the latter offers
 * a retry button.
 */
package com.garretec.mobile.ui.person

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.R
import com.garretec.mobile.ui.common.SpotlightBackground
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.mobile.ui.theme.SystemBarsEffect
import com.garretec.tv.data.api.TmdbPersonResponse
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Fills all available space and centers a spinner tinted with the theme's primary color.
 */
@Composable
internal fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
    }
}
object PersonScreen {
@Composable
fun PersonDetailContent(
    personId: Int,
    onBack: () -> Unit,
    onItemSelected: ((Int, String?) -> Unit)?
) {
    // The key gives each person id its own view model instance, so person 42 maps to "person_42".
    // Opening another person therefore never reuses the previous person's state. parametersOf
    // hands personId to the Koin definition.
    val viewModel: PersonDetailViewModel =
        koinViewModel(
            key = "person_$personId"
        ) { parametersOf(personId) }

    // The State holder is kept as well as the delegated value, because the body receives the
    // holder itself and reads it on its own.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val scrollState = rememberScrollState()
    // derivedStateOf makes readers recompose only when the flag flips at the top edge, not on
    // every scrolled pixel. For example, scrolling from 0 to 1 flips it to true, and scrolling on
    // to 300 changes nothing.
    val isScrolled by remember { derivedStateOf { scrollState.value > 0 } }
    val colors = ColorsAccessor.currentPalette()

    // Only the light palette calls SystemBarsEffect, passing true while the content sits at the
    // top and false once it has scrolled.
    if (!colors.isDark) {
        SystemBarsEffect(!isScrolled)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        // Each of the three colors tries vibrant (or muted), then its dark variant, then dominant,
        // then Transparent. For example, with only dominantColor set, all three slots use it. The
        // first and third slots always get the same color.
        if (colors.isDark) {
            // Tint the backdrop with the palette taken from the profile image
            SpotlightBackground(
                SpotlightColors(
                    uiState.vibrantColor ?: uiState.vibrantDark ?: uiState.dominantColor ?: Color.Transparent,
                    uiState.mutedColor ?: uiState.mutedDark ?: uiState.dominantColor ?: Color.Transparent,
                    uiState.vibrantColor ?: uiState.vibrantDark ?: uiState.dominantColor ?: Color.Transparent
                )
            )
        }

        // The scaffold container is transparent so the Box background and spotlight show through
        // it. The top bar stays transparent at the top and turns to the palette background once
        // scrolled. statusBarsPadding keeps the button below the status bar. When onItemSelected
        // is null, the wrapping lambda turns taps on works into no-ops.
        Scaffold(
            topBar = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(if (isScrolled) colors.background else Color.Transparent)
                        .statusBarsPadding()
                ) {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = null,
                            tint = colors.textPrimary
                        )
                    }
                }
            },
            containerColor = Color.Transparent
        ) { padding ->
            // The body shows the profile with the high-rated and all-works sections; a work opens
            // its detail through onItemSelected (id, media type).
            PersonDetailScreenBody(viewModel, scrollState, uiStateHolder, { id, type -> onItemSelected?.invoke(id, type) }, padding)
        }
    }
}
}
/**
 * A centered full-screen column with 32dp padding that shows a message above a retry button, which
 * calls onAction.
 */
@Composable
internal fun MessageWithAction(
    message: String,
    onAction: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(
            message,
            color = ColorsAccessor.currentPalette().textPrimary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(16.dp))
        TextButton(onClick = onAction) {
            Text(stringResource(R.string.retry))
        }
    }
}
@Composable
internal fun PersonProfile(
    response: TmdbPersonResponse,
    modifier: Modifier = Modifier
) {
    // The biography starts collapsed. The flag lives in plain remember, so it resets when this
    // composable leaves composition.
    var isBioExpanded by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        // Offscreen compositing makes the DstIn mask blend only with this layer's own pixels.
        // Without it, the mask would also affect whatever is drawn behind the header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(480.dp)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                // Fades the bottom of the header image into the background
                .drawWithContent {
                    // The content must be drawn before the mask. The black-to-transparent gradient
                    // then keeps the top of the image opaque and fades it to nothing at the bottom
                    // of the 480dp box.
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent)),
                        blendMode = BlendMode.DstIn
                    )
                }
        ) {
            val profileUrl = response.profile_path?.let { "https://images.example/t/p/w1280$it" }
            // A non-null path always yields a non-blank URL because of the fixed prefix, so the
            // placeholder appears only when profile_path is null.
            if (!profileUrl.isNullOrBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(LocalContext.current).data(profileUrl).crossfade(true).build(),
                    contentDescription = response.name,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // The placeholder is a faint textPrimary gradient at 20% alpha, with a person icon
                // at 10% alpha in the middle.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                listOf(
                                    ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.2f),
                                    Color.Transparent
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Person,
                        contentDescription = null,
                        modifier = Modifier.size(120.dp),
                        tint = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.1f)
                    )
                }
            }
        }

        // The 380dp top padding starts the text inside the last 100dp of the 480dp header, where
        // the image has already faded out.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 380.dp)
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = response.name,
                fontSize = 32.sp,
                fontWeight = FontWeight.Black,
                color = ColorsAccessor.currentPalette().textPrimary,
                style = MaterialTheme.typography.headlineLarge.copy(
                    shadow = if (ColorsAccessor.currentPalette().isDark) {
                        // The shadow is applied only in the dark palette, where the name sits over
                        // the image and the backdrop.
                        Shadow(
                            color = Color.Black.copy(alpha = 0.8f),
                            offset = Offset(0f, 4f),
                            blurRadius = 8f
                        )
                    } else {
                        null
                    }
                )
            )

            Spacer(modifier = Modifier.height(8.dp))

            // listOfNotNull drops missing fields, and the rest are joined with a spaced bullet.
            // The death date is appended only to a present birthday, so birthday B and deathday D
            // give "B - D". A deathday without a birthday is dropped entirely.
            val meta = listOfNotNull(
                response.known_for_department,
                response.birthday?.plus(response.deathday?.let { " - $it" } ?: ""),
                response.place_of_birth
            ).joinToString("  •  ")
            // When every field is null, the joined string is empty, so both the line and its
            // spacer are skipped.
            if (meta.isNotBlank()) {
                Text(
                    text = meta,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    color = ColorsAccessor.currentPalette().textPrimary.copy(alpha = 0.7f)
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            // A blank biography is treated the same as a missing one and falls through to the
            // fallback text.
            val bio = response.biography?.takeIf { it.isNotBlank() }
            if (bio != null) {
                // Collapsed, the text shows 3 lines and ends with an ellipsis. Tapping it switches
                // to unlimited lines, and tapping again collapses it.
                val max = if (isBioExpanded) Int.MAX_VALUE else 3
                Text(
                    text = bio,
                    color = ColorsAccessor.currentPalette().textPrimary,
                    fontSize = 15.sp,
                    lineHeight = 22.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = max,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { isBioExpanded = !isBioExpanded },
                )
            } else {
                // Shown in the secondary text color when there is no usable biography.
                Text(
                    text = stringResource(R.string.no_biography),
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = 14.sp,
                    color = ColorsAccessor.currentPalette().textSecondary
                )
            }
        }
    }
}
