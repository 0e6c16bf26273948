package com.bribeza.chat.conversation

import com.bribeza.base.util.Toasts
import com.bribeza.chat.utils.PictureSaveUtil

/**
 *  保存图片
 */
suspend fun savePicture(picUrl: String) {
    // Shown only once the picture is saved. If saving fails, no message appears.
    if (!PictureSaveUtil.save(picUrl)) return
    Toasts.show("Saved successfully")
}
