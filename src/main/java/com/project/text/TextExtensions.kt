/*
 * Turns marked-up strings into styled text and small derived strings. The three spannable builders
 * form a chain: square brackets first, then angle brackets, then braces. Each one falls to the
 * next only when one of its own markers is missing entirely. When a pair is found, every marker of
 * that kind is stripped and the first marked run is styled. The file also hashes strings to hex
 * MD5 and decodes server HTML.
 */
package com.project.text

import android.graphics.Typeface
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import java.math.BigInteger
import java.security.MessageDigest

/**
 * MD5 gives 16 bytes, which print as up to 32 hex digits when read as a positive BigInteger.
 * BigInteger drops leading zeros and padStart restores them, so the result is always 32
 * characters.
 */
inline fun String.md5(): String {
    val DIGITS = 32
    val digest = MessageDigest.getInstance("MD5")
    val bytes = toByteArray()
    val digestBytes = digest.digest(bytes)

    return BigInteger(1, digestBytes)
            .toString(16)
            .padStart(DIGITS, '0')
}


inline fun String.toBracketSpannable(): SpannableString {
    val indexLeft = this.indexOf("[")
    val indexRight = this.indexOf("]")

    val str: String
    val spannable: SpannableString

    if (indexLeft >= 0 && indexRight >= 0) {
        if (indexLeft < indexRight) {
            str = this.replace("[", "").replace("]", "")
            spannable = SpannableString(str)

            // For "Go [home] now" the indexes are 3 and 8. After stripping, "home" sits at 3 up to
            // the exclusive end 7, which is indexRight-1 because the removed "[" shifts the "]"
            // left by one.
            spannable.setSpan(UnderlineSpan(), indexLeft, indexRight-1, 0)
            spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight-1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            // A "]" before the first "[" keeps the text unstyled and does not try the other
            // markers.
            spannable = SpannableString(this)
        }
    } else {
        return this.toAngleSpannable()
    }
    return spannable
}

fun String.toAngleSpannable(): SpannableString {
    val indexLeft = this.indexOf("<")
    val indexRight = this.indexOf(">")

    val str: String
    var spannable: SpannableString

    if (indexLeft >= 0 && indexRight >= 0) {
        if (indexLeft < indexRight) {
            str = this.replace("<", "").replace(">", "")
            spannable = SpannableString(str)

            spannable.setSpan(UnderlineSpan(), indexLeft, indexRight-1, 0)
            spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight-1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            spannable = SpannableString(this)
        }
    } else {
        return this.toBraceSpannable()
    }
    return spannable
}

fun String.toBraceSpannable(): SpannableString {
    val indexLeft = this.indexOf("{")
    val indexRight = this.indexOf("}")

    val str: String
    val spannable: SpannableString

    if (indexLeft >= 0 && indexRight >= 0 && indexLeft < indexRight) {
        str = this.replace("{", "").replace("}", "")
        spannable = SpannableString(str)

        spannable.setSpan(StyleSpan(Typeface.BOLD), indexLeft, indexRight-1,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    } else {
        spannable = SpannableString(this)
    }
    return spannable
}

inline fun String.extractBracketed(): String {
    val indexLeft = this.indexOf("[")
    // The +1 makes the substring include the "]". With no "]" this is 0, so the check fails and
    // the string comes back as is. For "a[bc]d", substring(1,5) gives "[bc]", which becomes "bc".
    val indexRight = this.indexOf("]") + 1

    if (indexLeft >= 0 && indexRight > indexLeft) {
        return this.substring(indexLeft, indexRight).replace("[", "").replace("]", "")
    } else {
        return this
    }
}

/**
 * Words from the server come HTML-escaped ("don&#39;t", "rock &amp; roll"); this gives the text to
 * show. Answers are checked against its toString(), so every side must decode the same way.
 */
fun decodeText(text: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) else Html.fromHtml(text)
