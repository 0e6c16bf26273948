/*
 * Fetches a picture by URL through Glide on the IO dispatcher, then writes it into Pictures/<app
 * label> under a timestamped name. On Android 10 and later the file goes through MediaStore and
 * stays pending until its bytes are copied; earlier versions write the file directly and ask the
 * media scanner to index it. Any exception along the way ends in false.
 */
package com.bribeza.chat.utils

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bribeza.base.app.BaseApplication
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/** Saves pictures into the device's Pictures, in an album named after the app. */
object PictureSaveUtil {

    /**
     * Downloads the picture at [url] (through Glide's cache) and adds it to the device's
     * pictures. False when it could not be fetched or written.
     */
    suspend fun save(url: String): Boolean = withContext(Dispatchers.IO) {
        val context = BaseApplication.appContext
        runCatching {
            // submit().get() blocks the thread until the download finishes, which is why save
            // switches to Dispatchers.IO first.
            val file = Glide.with(context).asFile().load(url).submit().get()
            FileInputStream(file).use { write(context, it, fileName(url)) }
        }.getOrElse {
            it.printStackTrace()
            false
        }
    }

    private fun fileName(url: String): String {
        val last = url.substringBefore('?').substringAfterLast('/')
        // Only the extension of the URL's last path segment is kept: ".../cat.PNG?x=1" gives
        // "png", while ".../img" or "x.gif" falls back to "jpg".
        val ext = last.substringAfterLast('.', "").lowercase().takeIf { it in listOf("png", "webp", "jpg", "jpeg") } ?: "jpg"
        return "chat_${System.currentTimeMillis()}.$ext"
    }

    /**
     * Any extension other than png or webp maps to image/jpeg, matching the jpg fallback of
     * fileName.
     */
    private fun mimeType(name: String) = when (name.substringAfterLast('.')) {
        "png" -> "image/png"
        "webp" -> "image/webp"
        else -> "image/jpeg"
    }

    private fun albumName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString().ifBlank { "Chat" }

    private fun write(context: Context, input: InputStream, name: String): Boolean {
        val album = albumName(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.MIME_TYPE, mimeType(name))
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + album)
                // The pending flag hides the entry from other apps until it is cleared after the
                // copy.
                put(MediaStore.Images.Media.IS_PENDING, 1)
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
            val out = resolver.openOutputStream(uri)
            if (out == null) {
                // Removes the empty entry so no blank placeholder stays in the gallery.
                resolver.delete(uri, null, null)
                return false
            }
            out.use { input.copyTo(it) }
            values.clear()
            values.put(MediaStore.Images.Media.IS_PENDING, 0)
            resolver.update(uri, values, null, null)
            return true
        }
        @Suppress("DEPRECATION")
        val dir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), album)
        if (!dir.exists() && !dir.mkdirs()) return false
        val target = File(dir, name)
        FileOutputStream(target).use { input.copyTo(it) }
        MediaScannerConnection.scanFile(context, arrayOf(target.absolutePath), arrayOf(mimeType(name)), null)
        return true
    }
}
