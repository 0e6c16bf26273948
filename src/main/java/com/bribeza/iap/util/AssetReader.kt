/*
 * Reads a text asset into one string, returning an empty string on any failure.
 */
package com.bribeza.iap.util

import android.content.Context

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

fun readAsset(context: Context, jsonFile: String): String {
    val sb = StringBuilder()
    var ins: InputStream? = null
    var br: BufferedReader? = null
    return try {
        ins = context.assets.open(jsonFile)
        br = BufferedReader(InputStreamReader(ins))
        var line: String?
        while (br.readLine().also { line = it } != null) {
            sb.append(line)
        }
        sb.toString()
    } catch (e: Throwable) {
        e.printStackTrace()
        ""
    } finally {
        try {
            // Both streams are closed in finally whether reading succeeded or not; a close failure
            // is printed and does not change the returned value.
            ins?.close()
            br?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
