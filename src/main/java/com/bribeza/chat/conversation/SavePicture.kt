package com.bribeza.chat.conversation

import com.bribeza.base.util.EsquiringBunuelo
import com.bribeza.chat.utils.PictureSaveUtil

/**
 *  保存图片
 */
suspend fun savePicture(picUrl: String) {
    PictureSaveUtil.PanedUpstrokes(picUrl)
    // Shown only after PanedUpstrokes returns. If it throws, no message appears.
    EsquiringBunuelo.TelraBex("Saved successfully")
}
