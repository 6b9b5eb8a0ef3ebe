/*
 * Compares a recognized string with an expected one by aligning their characters through a
 * longest-common-subsequence table. It then rebuilds the expected text with each character marked
 * as matched or missed. alignText marks misses with underscores for getFilledRatio to count.
 * highlightAlignment and alignSentences return colored spans instead, and alignSentences also
 * reports a pass or fail for each word. The three aligning methods repeat the same table fill and
 * backtrack, so a change to the matching rule has to be made in each of them.
 */
package com.project.ui.audio

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import kotlin.math.min

object TextAligner {
    /**
     * Share of characters that are not underscores, so on alignText output it is the share of
     * expected characters that matched; an empty string counts as a full match, 1.
     */
    fun getFilledRatio(text: String): Float {
        var count = 0
        val total = text.length
            if (total == 0) return 1f
            for (char in text) {
                if (char != '_') {
                    count++
                }
            }
            return count.toFloat() / total.toFloat()
    }

    fun alignText(text1: String, text2: String): String {
        // The table holds (text1.length + 1) × (text2.length + 1) ints, so time and memory grow
        // with the product of both lengths.
        val dp = Array(text1.length + 1) { IntArray(text2.length + 1) }

        // Fill DP table
        for (i in 0..text1.length) {
            dp[i][0] = i
        }
        for (j in 0..text2.length) {
            dp[0][j] = j
        }
        for (i in 1..text1.length) {
            for (j in 1..text2.length) {
                if (text1[i - 1] == text2[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1]
                } else {
                    // There is no substitution step: a mismatch costs one deletion plus one
                    // insertion. So dp[i][j] counts unmatched characters, which equals i + j minus
                    // twice the longest common subsequence of the two prefixes.
                    dp[i][j] = min(dp[i - 1][j], dp[i][j - 1]) + 1
                }
            }
        }

        // Backtrack to find the alignment
        val align1 = StringBuilder()
        val align2 = StringBuilder()
        var i = text1.length
        var j = text2.length

        while (i > 0 || j > 0) {
            // When more than one move is optimal, dropping a text1 character wins over adding a
            // text2 one, which wins over a match. Each cell took its value from one of these
            // neighbours, so some branch always applies and the loop reaches (0, 0). Both builders
            // fill back to front.
            if (i > 0 && dp[i][j] == dp[i - 1][j] + 1) {
                // Character in text1 is removed
                align1.append(text1[i - 1])
                align2.append("-")
                i--
            } else if (j > 0 && dp[i][j] == dp[i][j - 1] + 1) {
                // Character in text2 is added
                align1.append("-")
                align2.append(text2[j - 1])
                j--
            } else if (i > 0 && j > 0 && dp[i][j] == dp[i - 1][j - 1]) {
                // Characters in text1 and text2 are the same
                align1.append(text1[i - 1])
                align2.append(text2[j - 1])
                i--
                j--
            }
        }

        // Build merged result with underscores for different characters
        val merged = StringBuilder()
        // Walking the reversed builders gives forward order. Matches keep their character and
        // expected characters with no partner become "_". Extra recognized characters are dropped
        // unless the recognized character is itself '-', which equals the gap mark. Example: text1
        // "cut" and text2 "cat" align as c/c, -/a, u/-, t/t and merge to "c_t".
        for (k in align1.length - 1 downTo 0) {
            if (align1[k] == align2[k]) {
                merged.append(align1[k])
            } else if (align2[k] != '-') {
                merged.append("_")
            }
        }

        return merged.toString()
    }
    /**
     * Same alignment as alignText, but returns the expected text with matched characters in green
     * and missed ones in black instead of underscores.
     */
    fun highlightAlignment(text1: String, text2: String): SpannableStringBuilder {
        val dp = Array(text1.length + 1) { IntArray(text2.length + 1) }

        // Fill DP table
        for (i in 0..text1.length) {
            dp[i][0] = i
        }
        for (j in 0..text2.length) {
            dp[0][j] = j
        }
        for (i in 1..text1.length) {
            for (j in 1..text2.length) {
                if (text1[i - 1] == text2[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1]
                } else {
                    dp[i][j] = min(dp[i - 1][j], dp[i][j - 1]) + 1
                }
            }
        }

        // Backtrack to find the alignment
        val align1 = StringBuilder()
        val align2 = StringBuilder()
        var i = text1.length
        var j = text2.length

        while (i > 0 || j > 0) {
            if (i > 0 && dp[i][j] == dp[i - 1][j] + 1) {
                // Character in text1 is removed
                align1.append(text1[i - 1])
                align2.append("-")
                i--
            } else if (j > 0 && dp[i][j] == dp[i][j - 1] + 1) {
                // Character in text2 is added
                align1.append("-")
                align2.append(text2[j - 1])
                j--
            } else if (i > 0 && j > 0 && dp[i][j] == dp[i - 1][j - 1]) {
                // Characters in text1 and text2 are the same
                align1.append(text1[i - 1])
                align2.append(text2[j - 1])
                i--
                j--
            }
        }

        // Build merged result with highlighted differing characters
        val merged = SpannableStringBuilder("")
        for (k in align1.length - 1 downTo 0) {
            if (align1[k] == align2[k]) {
                val ss = SpannableString(align1[k].toString())
                val fcs = ForegroundColorSpan(Color.GREEN)
                ss.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                merged.append(ss)
            } else if (align2[k] != '-') {
                val ss = SpannableString(align2[k].toString())
                val fcs = ForegroundColorSpan(Color.BLACK)
                ss.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                merged.append(ss)
            }
        }

        return merged
    }

    /**
     * align is the colored expected text, with misses in red. wordCheck holds one flag per space
     * in the expected text plus one, true when that word's non-space characters all matched.
     */
    data class AlignSentencesResult(val align: SpannableStringBuilder, val wordCheck: ArrayList<Boolean>)

    fun alignSentences(text1: String, text2: String): AlignSentencesResult {
        val dp = Array(text1.length + 1) { IntArray(text2.length + 1) }

        // Fill DP table
        for (i in 0..text1.length) {
            dp[i][0] = i
        }
        for (j in 0..text2.length) {
            dp[0][j] = j
        }
        for (i in 1..text1.length) {
            for (j in 1..text2.length) {
                if (text1[i - 1] == text2[j - 1]) {
                    dp[i][j] = dp[i - 1][j - 1]
                } else {
                    dp[i][j] = min(dp[i - 1][j], dp[i][j - 1]) + 1
                }
            }
        }

        // Backtrack to find the alignment
        val align1 = StringBuilder()
        val align2 = StringBuilder()
        var i = text1.length
        var j = text2.length

        while (i > 0 || j > 0) {
            if (i > 0 && dp[i][j] == dp[i - 1][j] + 1) {
                // Character in text1 is removed
                align1.append(text1[i - 1])
                align2.append("-")
                i--
            } else if (j > 0 && dp[i][j] == dp[i][j - 1] + 1) {
                // Character in text2 is added
                align1.append("-")
                align2.append(text2[j - 1])
                j--
            } else if (i > 0 && j > 0 && dp[i][j] == dp[i - 1][j - 1]) {
                // Characters in text1 and text2 are the same
                align1.append(text1[i - 1])
                align2.append(text2[j - 1])
                i--
                j--
            }
        }
        val list = ArrayList<Boolean>()
        // Build merged result with highlighted differing characters
        val merged = SpannableStringBuilder("")
        var check = true
        for (k in align1.length - 1 downTo 0) {
            // A space in the expected text closes the current word before the space itself is
            // handled, so a missed space turns red but never fails either word. Example: expected
            // "big cat" heard as "big cut" yields [true, false].
            if (align2[k] == ' ') {
                list.add(check)
                check = true
            }
            if (align1[k] == align2[k]) {
                val ss = SpannableString(align1[k].toString())
                val fcs = ForegroundColorSpan(Color.GREEN)
                ss.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                merged.append(ss)
            } else if (align2[k] != '-') {
                val ss = SpannableString(align2[k].toString())
                val fcs = ForegroundColorSpan(Color.RED)
                ss.setSpan(fcs, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                merged.append(ss)
                if (align2[k] != ' ') {
                    check = false
                }
            }
        }
        /**
         * Records the last word, which has no trailing space to close it.
         */
        list.add(check)

        return AlignSentencesResult(merged, list)
    }

}
