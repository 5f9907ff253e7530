// Stand-in for de.charlex.compose.HtmlText (not served by any registry): only the overloads and
// parameters the app uses. The HTML is parsed with android.text.Html and shown with material3
// Text; bold/italic/underline/strike-through spans are kept, links are not clickable.
package de.charlex.compose

import android.graphics.Typeface
import android.text.Html
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import androidx.annotation.StringRes
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit

/** Shows [text], an HTML string. */
@Composable
fun HtmlText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) {
    val annotated = remember(text) { htmlToAnnotatedString(text) }
    Text(
        text = annotated,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        style = style,
    )
}

/** Shows the string resource [resId], whose text (written with CDATA) is HTML. */
@Composable
fun HtmlText(
    @StringRes resId: Int,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    style: TextStyle = LocalTextStyle.current,
) = HtmlText(stringResource(resId), modifier, color, fontSize, style)

private fun htmlToAnnotatedString(html: String): AnnotatedString =
    spannedToAnnotatedString(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT))

private fun spannedToAnnotatedString(spanned: Spanned): AnnotatedString {
    // Html.fromHtml leaves trailing line breaks after block elements; drop them.
    var end = spanned.length
    while (end > 0 && spanned[end - 1].isWhitespace()) end--
    return buildAnnotatedString {
        append(spanned.subSequence(0, end).toString())
        for (span in spanned.getSpans(0, end, Any::class.java)) {
            val start = spanned.getSpanStart(span).coerceIn(0, end)
            val stop = spanned.getSpanEnd(span).coerceIn(0, end)
            if (start >= stop) continue
            // Font colours set in the HTML (ForegroundColorSpan) are dropped in this stub, unlike
            // the real HtmlText library, which applies them to the text through its colorMapping
            // option.
            val spanStyle = when (span) {
                is StyleSpan -> when (span.style) {
                    Typeface.BOLD -> SpanStyle(fontWeight = FontWeight.Bold)
                    Typeface.ITALIC -> SpanStyle(fontStyle = FontStyle.Italic)
                    Typeface.BOLD_ITALIC ->
                        SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)
                    else -> null
                }
                is UnderlineSpan -> SpanStyle(textDecoration = TextDecoration.Underline)
                is StrikethroughSpan -> SpanStyle(textDecoration = TextDecoration.LineThrough)
                else -> null
            }
            if (spanStyle != null) addStyle(spanStyle, start, stop)
        }
    }
}
