/*
 * Resolves a Uri's MIME type through three fallbacks: the ContentResolver for content URIs, then
 * the file extension in the URI string, then sniffing the stream's leading bytes. Each step runs
 * only while the type is still null or empty, and null comes back when all three fail.
 */
package com.base.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.BufferedInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLConnection

object MimeTypeResolver {

    /** Resolve the mime type of the given URI. */
    fun getMimeType(context: Context, uri: Uri): String? {
        var mimeType: String? = null
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            mimeType = context.contentResolver.getType(uri)
        }

        if (TextUtils.isEmpty(mimeType)) {
            MimeTypeMap.getSingleton().run {
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                if (!TextUtils.isEmpty(extension)) {
                    // Lowercasing means photo.JPG is looked up as jpg, giving image/jpeg.
                    mimeType = getMimeTypeFromExtension(extension.toLowerCase())
                }
            }
        }
        if (TextUtils.isEmpty(mimeType)) {
            try {
                // A missing file throws FileNotFoundException, a subclass of IOException, so it
                // lands in this catch.
                mimeType = guessMimeType(context.contentResolver.openInputStream(uri))
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return mimeType
    }

    @Throws(IOException::class)
    fun guessMimeType(inputStream: InputStream?): String? {

        var stream = inputStream
        var type: String? = null
        try {
            // guessContentTypeFromStream needs mark and reset support to peek at the leading
            // bytes, which BufferedInputStream provides.
            if (stream !is BufferedInputStream) {
                stream = BufferedInputStream(stream!!)
            }
            type = URLConnection.guessContentTypeFromStream(stream)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The stream is closed whatever happens, so callers cannot reuse it afterwards.
            stream!!.close()
        }
        return type
    }
}
