package com.lornelia.cloud.util

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan

import com.lornelia.cloud.core.utils.ClipboardUtils

import java.util.regex.Pattern

/**
 * Utility class for applying styling to TextView/Editable spans, often used
 * to change the color or size of portions of text.
 */
object SpanUtils {

    /**
     * Applies a foreground color span to a portion of the provided text.
     *
     * @param source The source text (SpannableStringBuilder or CharSequence).
     * @param color The color to apply.
     * @param start The start index of the span.
     * @param length The length of the span. Defaults to the rest of the string.
     * @return A SpannableStringBuilder with the color span applied.
     */
    @JvmStatic
    @JvmOverloads
    fun applyColor(
        source: CharSequence,
        color: Int,
        start: Int,
        length: Int = source.length - start
    ): SpannableStringBuilder {
        // A new builder is made from source, so the caller's text gets no span. start + length
        // must not exceed source.length. Example: "Price 99" with start 6 colors "99".
        return SpannableStringBuilder(source).apply {
            val span = ForegroundColorSpan(color)
            // setSpan modifies the SpannableString/Builder in place
            setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * Applies an absolute size span to a portion of the provided text.
     *
     * @param source The source text.
     * @param sizeInSp The size to convert to pixels.
     * @param start The start index of the span.
     * @param length The length of the span. Defaults to the rest of the string.
     * @return A SpannableStringBuilder with the size span applied.
     */
    @JvmStatic
    @JvmOverloads
    fun applySize(
        source: CharSequence,
        sizeInSp: Int,
        start: Int,
        length: Int = source.length - start
    ): SpannableStringBuilder? {
        // The one-argument AbsoluteSizeSpan constructor reads its size as pixels, so the sp value
        // is converted first.
        return SpannableStringBuilder(source).apply {
            // Apply AbsoluteSizeSpan using a size converted to pixels
            setSpan(
                AbsoluteSizeSpan(ClipboardUtils.toPixel(sizeInSp.toFloat())),
                start,
                start + length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Highlights a specific keyword within a string using the provided color.
     * This is often used in search results.
     *
     * @param color The color to apply to the keyword.
     * @param text The full text string.
     * @param keyword The substring/keyword to find and highlight.
     * @return A SpannableString with the keyword highlighted.
     */
    fun highlightKeyword(color: Int, text: String, keyword: String): SpannableString? {
        // keyword is matched literally, so "a.b" matches only "a.b", not "axb".
        val spannableString = SpannableString(text)
        if (keyword.isEmpty()) return spannableString
        // Note: The keyword is quoted so regex special characters are matched as plain text.
        val pattern = Pattern.compile(Pattern.quote(keyword))
        val matcher = pattern.matcher(text)

        // Each non-overlapping match gets its own span. An empty keyword returned above, because
        // a zero-width match would give a zero-length EXCLUSIVE_EXCLUSIVE span, which setSpan
        // rejects.
        while (matcher.find()) {
            val startIndex = matcher.start()
            val endIndex = matcher.end()
            spannableString.setSpan(
                ForegroundColorSpan(color),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannableString
    }
}
