/*
 * Fixes the string extensions and TextAligner with worked examples. Markers are removed from the
 * text and their content gets a span, HTML entities are decoded, and a spoken word is aligned
 * letter by letter with the expected one. spanRange turns the one span of a given type into its
 * start and end, so each check compares plain offsets.
 */
package com.project.text

import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import com.project.BackendTest
import com.project.ui.audio.TextAligner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The text rules the question screens and the pronunciation score rest on. */
@RunWith(RobolectricTestRunner::class)
class TextRulesTest : BackendTest() {

    /**
     * single() fails unless exactly one span of the type exists, so a doubled span fails too.
     */
    private fun Spanned.spanRange(type: Class<*>): Pair<Int, Int> =
            getSpans(0, length, type).single().let { getSpanStart(it) to getSpanEnd(it) }

    @Test
    fun markedWordsLoseTheirMarkersAndAreStyled() {
        val bracket = "a[bc]d".toBracketSpannable()
        assertEquals("abcd", bracket.toString())
        // Dropping the bracket shifts "bc" to offsets 1 to 3 in "abcd"; the end offset is
        // exclusive.
        assertEquals(1 to 3, bracket.spanRange(UnderlineSpan::class.java))

        val angle = "I <like> it".toBracketSpannable()
        assertEquals("I like it", angle.toString())
        assertEquals(2 to 6, angle.spanRange(UnderlineSpan::class.java))

        val brace = "{Go} home".toBracketSpannable()
        assertEquals("Go home", brace.toString())
        // Braces give a StyleSpan rather than an underline, and "Go" sits at 0 to 2 once the brace
        // is removed.
        assertEquals(0 to 2, brace.spanRange(StyleSpan::class.java))
        assertEquals(0, brace.getSpans(0, brace.length, UnderlineSpan::class.java).size)

        // Markers in the wrong order, with > before <, are left in the text unchanged.
        assertEquals("a>b<c", "a>b<c".toAngleSpannable().toString())
        assertEquals("ab", "x[ab]y".extractBracketed())
    }

    @Test
    fun serverWordsAreDecodedFromHtml() {
        assertEquals("don't rock & roll", decodeText("don&#39;t rock &amp; roll").toString())
    }

    @Test
    fun spokenTextIsAlignedAgainstTheExpectedText() {
        assertEquals("ca_t", TextAligner.alignText("cat", "cart"))
        // Three of the four letters in "ca_t" are filled, which gives 0.75.
        assertEquals(0.75f, TextAligner.getFilledRatio("ca_t"), 0.0001f)

        val result = TextAligner.alignSentences("i lik cats", "i like cats")
        // Each entry tells whether the spoken word at that place matched; "lik" fails against
        // "like", while the aligned text shows the expected words.
        assertEquals(listOf(true, false, true), result.wordCheck)
        assertEquals("i like cats", result.align.toString())
    }
}
