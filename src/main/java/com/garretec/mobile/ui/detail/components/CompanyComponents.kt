/*
 * Draws the detail screen's production section: a bold title, then a horizontally scrolling row of
 * logo cards. CompaniesAndNetworks caps companies and networks at six each and wraps each in a
 * MergedCompany holding an optional badge label. It then hands that list to a LazyRow, where
 * CompanyLogo draws each card as either a logo image or a name placeholder. Series get the
 * combined title and show companies followed by badged networks, while other titles show companies
 * only. ProductionHeader repeats the same title and spacing above an empty row.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.RichCompany
import com.garretec.mobile.ui.theme.ColorsAccessor
import timber.log.Timber

/**
 * Combined Production and Networks Section / 统一的制作/网络区块
 */
@Composable
fun CompaniesAndNetworks(
    companies: List<RichCompany>,
    networks: List<RichCompany>?,
    isSeries: Boolean,
    modifier: Modifier = Modifier
) {
    // The caps apply to each list separately, so a series can show up to twelve cards.
    val limitedCompanies = companies.take(6)
    val limitedNetworks = networks?.take(6) ?: emptyList()
    // Returns before drawing anything, title included, when both capped lists are empty; a null
    // networks list counts as empty through the elvis above.
    if (limitedCompanies.isEmpty() && limitedNetworks.isEmpty()) return

    // These counts only feed the log line below; a null or blank logoPath counts as having no
    // logo, the same test CompanyLogo uses to choose its placeholder.
    val logCompaniesWithLogo = limitedCompanies.count { !it.logoPath.isNullOrBlank() }
    val logNetworksWithLogo = limitedNetworks.count { !it.logoPath.isNullOrBlank() }
    Timber.i(
        "[Production] render isSeries=%b companies=%d(withLogo=%d) networks=%d(withLogo=%d) (V1.2 merged module)",
        isSeries, limitedCompanies.size, logCompaniesWithLogo, limitedNetworks.size, logNetworksWithLogo
    )

    val combinedTitle = if (isSeries) stringResource(R.string.detail_production_and_networks)
                        else stringResource(R.string.detail_production_companies)

    // Resolved once here, so every network card gets the same label.
    val badgeNetwork = stringResource(R.string.detail_badge_network)

    // Network badge only for networks
    val items: List<MergedCompany> = if (isSeries) {
        // Concatenation order is display order: unbadged companies first, then networks carrying
        // the badge, so a series with 2 companies and 3 networks shows 5 cards with badges on the
        // last 3.
        limitedCompanies.map { MergedCompany(it, badgeText = null) } +
        limitedNetworks.map { MergedCompany(it, badgeText = badgeNetwork) }
    } else {
        // For non-series titles the networks list is ignored entirely, even when it is non-empty.
        limitedCompanies.map { MergedCompany(it, badgeText = null) }
    }

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = combinedTitle,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(DetailSpacing.TitleContent.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // This is LazyListScope.items taking the local list; no key is passed, so cards are
            // identified by their position.
            items(items) { item ->
                CompanyLogo(
                    company = item.company,
                    badgeText = item.badgeText
                )
            }
        }
    }
}

/**
 * Header only (no logo list) / 仅标题头
 */
@Composable
fun ProductionHeader(isSeries: Boolean, modifier: Modifier = Modifier) {
    val combinedTitle = if (isSeries) stringResource(R.string.detail_production_and_networks)
                        else stringResource(R.string.detail_production_companies)
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = combinedTitle,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(DetailSpacing.TitleContent.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) { }
    }
}

/**
 * Individual company/network logo card.
 * An optional badge (e.g. the Network label) is overlaid in the top-start corner of the card.
 */
@Composable
fun CompanyLogo(
    company: RichCompany,
    badgeText: String?
) {
    // A null or blank path selects the text placeholder; otherwise the path is appended to a fixed
    // image base URL below.
    val logoUrl = company.logoPath

    Box {
        if (!logoUrl.isNullOrBlank()) {
            // Logo cards have a fixed 160 by 60 dp white surface, and ContentScale.Fit scales the
            // image to fit entirely inside without cropping.
            Surface(
                modifier = Modifier.height(60.dp).width(160.dp),
                shape = RoundedCornerShape(10.dp),
                color = Color(0xFFFFFFFF)
            ) {
                // Logo image
                AsyncImage(
                    model = "https://img.media.example/t/p/w300$logoUrl",
                    contentDescription = company.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxSize()
                )
            }
        } else {
            // The placeholder fixes only the height, so its width follows the company name, which
            // wraps to at most two lines.
            Surface(
                modifier = Modifier.height(60.dp),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant
            ) {
                // Placeholder: company name
                Text(
                    text = company.name,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                    color = ColorsAccessor.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    maxLines = 2
                )
            }
        }
        // Badge overlaid on the card's top-start corner.
        if (badgeText != null) {
            // Modifier order matters here: the first 6 dp padding insets the translucent
            // background from the card corner, the second padding spaces the text inside that
            // background, and align pins the badge to the outer Box's top-start corner above the
            // card.
            Box(
                modifier = Modifier
                    .padding(6.dp)
                    .background(Color.Black.copy(alpha = 0.4f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 4.dp, vertical = 2.dp)
                    .align(Alignment.TopStart)
            ) {
                Text(
                    text = badgeText,
                    color = ColorsAccessor.currentPalette.onMedia,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Internal wrapper for merged LazyRow content.
 * Carries an optional badge label (Network badge for networks; null for studios).
 */
data class MergedCompany(
    val company: RichCompany,
    val badgeText: String?
)
