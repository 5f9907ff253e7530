/*
 * Draws one mod as a clickable 2:1 tile: a cropped screenshot fills it, the name sits in a
 * translucent strip along the bottom, and a lock icon is drawn over premium items when there is no
 * subscription. A tap goes straight to the caller's onClick.
 */
package melon.mods.feature.main.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import melon.mods.core.ui.theme.MelonModsIcon
import melon.mods.feature.main.data.ItemsResponseEntity
import melon.mods.feature.youtube.presentation.PreviewIcon

@Composable
fun ModItem(
    item: ItemsResponseEntity,
    hasSubscription: Boolean,
    onClick: () -> Unit,
) {

    val context = LocalContext.current

    // Built anew each time ModItem composes; with cache headers ignored, Coil caches images
    // whatever the server sends.
    val loader = ImageLoader.Builder(context)
        .respectCacheHeaders(false)
        .build()

    // aspectRatio(2f) makes the height half the width, e.g. 160 dp wide gives 80 dp tall; clip
    // comes before clickable so the ripple stays inside the shape.
    Box(
        Modifier
            .padding(4.dp)
            .aspectRatio(2f)
            .clip(MaterialTheme.shapes.small)
            .clickable(onClick = onClick),
        Alignment.TopStart
    ) {

        // No content description is given; the name text is the tile's only label.
        Image(
            rememberAsyncImagePainter(item.screenshot1.url, imageLoader = loader),
            null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Text(
            text = item.name,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .padding(bottom = 4.dp)
                .alpha(0.6f)
                .background(
                    MaterialTheme.colorScheme.primaryContainer,
                    MaterialTheme.shapes.large
                )
        )

        // The lock shows only for a premium item without a subscription; subscribers see premium
        // items unmarked.
        if (item.isPremium && !hasSubscription) {
            PreviewIcon(MelonModsIcon.lock)
        }

    }


}
