/*
 * Finds each literal occurrence of every hyperlink title in the text. It attaches a URL annotation
 * styled in highlightColor over each match, then renders the annotated string with Text.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign

/**
 * Marks the characters from start up to, but not including, end as opening url.
 */
private data class LinkInfo(val url: String, val start: Int, val end: Int)

/**
 * Shows text in defaultTextColor in which every occurrence of a hyperlink's title is drawn in
 * highlightColor and opens that link's url when tapped.
 */
@Composable
fun ClickableLinkText(
    text: String,
    modifier: Modifier = Modifier,
    highlightColor: Color,
    defaultTextColor: Color,
    textAlign: TextAlign,
    textStyle: TextStyle,
    hyperlinks: List<LinkReplacement> = emptyList(),
) {
    /**
     * Regex.escape makes a title match literally and findAll returns non-overlapping matches.
     * range.last is inclusive, so adding 1 gives an exclusive end: "Help" found at index 6 gives
     * start 6 and end 10.
     */
    val links = hyperlinks.flatMap { link ->
        Regex(Regex.escape(link.title)).findAll(text)
            .map { LinkInfo(link.url, it.range.first, it.range.last + 1) }
            .toList()
    }
    val annotatedText = buildAnnotatedString {
        append(text)
        links.forEach {
            // If two links have overlapping titles, both annotations are added over the
            // overlapping text.
            addLink(LinkAnnotation.Url(it.url, TextLinkStyles(SpanStyle(color = highlightColor))), it.start, it.end)
        }
    }
    Text(
        text = annotatedText,
        modifier = modifier,
        color = defaultTextColor,
        textAlign = textAlign,
        style = textStyle
    )
}
