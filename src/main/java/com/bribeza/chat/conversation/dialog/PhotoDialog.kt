/*
 * Shows one picture full screen and lets the user save it, with ads tied to leaving the screen and
 * to saving. newInstance stores the picture string in the arguments, and Glide loads it into the
 * image view once the view exists. The download button goes through requireWritePermission, then
 * saves in a coroutine, shows a toast and shows or loads an ad. Both exits load the quit-photo
 * scenes ad: the back button through the dismiss override, and the system back key through the
 * custom Dialog in onCreateDialog.
 */
package com.bribeza.chat.conversation.dialog

import com.fruit.vertex.vpn.R
import com.bribeza.chat.databinding.DialogPhotoBinding

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.telsavio.handler.interstitial.InterstitialAdHandler
import com.telsavio.handler.interstitial.ScenesAdHandler
import com.bribeza.chat.base.BaseFullScreenDialogFragment
import com.bribeza.chat.conversation.ChatEventLogger
import com.bribeza.chat.utils.PictureSaveUtil
import com.bribeza.chat.utils.setPressFeedback

import com.bribeza.base.util.showToast

import kotlinx.coroutines.launch

class PhotoDialog : BaseFullScreenDialogFragment() {
    companion object {
        fun newInstance(picture: String): PhotoDialog {
            return PhotoDialog().apply {
                arguments = bundleOf("picture" to picture)
            }
        }
    }

    private lateinit var binding: DialogPhotoBinding
    /**
     * Lazy, so it is read on first use, after newInstance has set the arguments; a missing
     * argument gives an empty string.
     */
    private val picture by lazy { arguments?.getString("picture").orEmpty() }

    // Below Android Q (scoped storage) saving to shared storage needs the write permission.
    private fun requireWritePermission(block: () -> Unit) {
        // From Android Q on, the block runs straight away with no permission check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // With no activity attached, the block is dropped without running and nothing is
            // shown.
            val context = activity ?: return
            when {
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED -> {
                    block.invoke()
                }
                // The permission is asked for first. Only a request denied for good (no rationale
                // shown after it) opens the app settings screen; the block runs once granted.
                else -> {
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                block.invoke()
                            }

                            // If a rationale can still be shown, a denial does nothing, and the
                            // user can tap download again to be asked once more.
                            override fun onDenied() {
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )) {
                                    PermissionUtils.launchAppDetailsSettings()
                                }
                            }
                        }).request()
                }
            }
        } else {
            block.invoke()
        }
    }

    /**
     * Runs for the back button; the system back key reaches dismissAllowingStateLoss instead,
     * which does not pass through this override.
     */
    override fun dismiss() {
        super.dismiss()
        activity?.let {
            ScenesAdHandler.loadScenesAd(it, "ad_scenes_quit_photo", null)
        }
    }

    /**
     * onCreateDialog passes this theme to the Dialog it builds.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialog
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * Loads the quit ad itself, because dismissAllowingStateLoss below skips the dismiss
             * override that does so for the back button.
             */
            override fun onBackPressed() {
                activity?.let {
                    ScenesAdHandler.loadScenesAd(it, "ad_scenes_quit_photo", null)
                }
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Assigns the lateinit binding that onViewCreated uses, so it must happen before any of
        // the view setup there.
        binding = DialogPhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.back.setPressFeedback(true)
        binding.download.setPressFeedback(true)
        Glide.with(this)
            .load(picture)
            .into(binding.image)
        binding.back.setOnClickListener {
            dismiss()
        }
        binding.download.setOnClickListener {
            requireWritePermission {
                // The toast and the ad step run in the same coroutine, only after save() succeeds.
                lifecycleScope.launch {
                    // Nothing is announced when the picture could not be saved.
                    if (!PictureSaveUtil.save(picture)) return@launch
                    "Saved successfully".showToast()
                    activity?.let {
                        // A ready interstitial is shown at once; otherwise a scenes ad is loaded
                        // and an interstitial load is started, so a later save may find one ready.
                        if (InterstitialAdHandler.isAdReady(it)) {
                            InterstitialAdHandler.showAd(it, "ad_scenes_download_photo", null, null)
                        } else {
                            ScenesAdHandler.loadScenesAd(it, "ad_scenes_download_photo", null)
                            InterstitialAdHandler.loadAd(it, "")
                        }
                    }
                }
            }
            // Logged on every tap before the permission or save outcome is known, so it counts
            // attempts, not successful saves.
            ChatEventLogger.logDownloadImg(requireContext())
        }
    }
}
