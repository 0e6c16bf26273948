/*
 * Shows a chat conversation in a RecyclerView: getItemViewType maps each ChatMessageInfo's from
 * value to a view type, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * sends each holder to its own bind function. The host pushes lists through submit, and
 * DiffCallback matches entries by uuid. Changes to a few text fields come back as a Bundle
 * payload, which only TextMessageViewHolder applies without a full rebind. Taps and long presses
 * are forwarded to lambdas the host installs through the setters, and pictures are loaded with
 * Glide.
 */
package com.bribeza.chat.conversation

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.entity.isServerText
import com.bribeza.chat.databinding.ItemAiArtGuideBinding
import com.bribeza.chat.databinding.ItemNewConversationBinding
import com.bribeza.chat.databinding.ItemPhotoMessageBinding
import com.bribeza.chat.databinding.ItemRetryResponseBinding
import com.bribeza.chat.databinding.ItemServerAiArtBinding
import com.bribeza.chat.databinding.ItemServerMessageBinding
import com.bribeza.chat.databinding.ItemTextMessageBinding
import com.bribeza.chat.databinding.ItemUserAiArtBinding
import com.bribeza.chat.databinding.ItemVideoMessageBinding
import com.bribeza.chat.databinding.ItemWaitMessageBinding
import com.bribeza.chat.utils.DarkModeUtils
import com.bribeza.chat.utils.setRoundCorner
import com.fruit.vertex.vpn.R

import java.util.regex.Pattern

/**
 * isGptRole is read only when a NewConversationViewHolder is created, to pick its light-mode
 * colors.
 */
class ConversationChatAdapter(private val isGptRole: Boolean = false) :
  ListAdapter<ChatMessageInfo, RecyclerView.ViewHolder>(DiffCallback()) {
  /**
   * View-type ids produced by getItemViewType and turned into holders by onCreateViewHolder.
   * CHAT_MESSAGE builds a TextMessageViewHolder. TEXT_MESSAGE has no branch there, so it falls to
   * the default and builds a ServerMessageViewHolder.
   */
  companion object {
    private const val TEXT_MESSAGE = 1
    private const val CHAT_MESSAGE = 2
    private const val WAITING_VIEW_HOLDER = 3
    private const val NEW_CONVERSATION = 4
    private const val PHOTO_MESSAGE = 5
    private const val RETRY_MESSAGE = 6
    private const val VIDEO_MESSAGE = 7
    private const val USER_AI_ART = 8
    private const val SERVER_AI_ART = 9
    private const val SERVER_AI_ART_GUIDE = 10
  }
  /**
   * Callbacks start as no-op lambdas, so bind code can call them before the host sets any. This
   * one fires from the resend icon of a failed entry bound by bindTextMessage and from the resend
   * button of a failed server picture.
   */
  private var resendListener: (message: ChatMessageInfo) -> Unit = {
  }

  /**
   * Click lambdas read the field when they fire, so a new listener also applies to holders that
   * were bound earlier.
   */
  fun setResendListener(listener: (message: ChatMessageInfo) -> Unit) {
    this.resendListener = listener
  }

  /**
   * Called with the retry entry when its retry button is tapped.
   */
  private var retryResponseListener: (message: ChatMessageInfo) -> Unit = {
  }

  /**
   * Called with the retry entry when its edit button is tapped.
   */
  private var editResponseListener: (message: ChatMessageInfo) -> Unit = {
  }

  /**
   * Called on a long press of either kind of text bubble; the press is consumed.
   */
  private var copyMessageListener: (message: ChatMessageInfo) -> Unit = {
  }

  /**
   * Called when a photo that is not in state "expire" is tapped.
   */
  private var photoClickListener: (message: ChatMessageInfo) -> Unit = {
  }

  /**
   * Called with the guide picture's URL when that picture is tapped.
   */
  private var urlClickListener: (url: String) -> Unit = {
  }

  /**
   * Called when a video preview that is not in state "expire" is tapped.
   */
  private var videoClickListener: (message: ChatMessageInfo) -> Unit = {
  }

  private var photoCountEndListener: () -> Unit = {
  }

  /**
   * Passed as the end callback of the countdown started for a video entry in state "empty".
   */
  private var videoCountEndListener: () -> Unit = {
  }

  /**
   * Called from the resend icon that a ServerMessageViewHolder shows for a failed entry.
   */
  private var userResendListener: (message: ChatMessageInfo) -> Unit = {
  }

  private var previewUrlListener: ((url: String) -> Unit)? = null

  /**
   * Nullable listeners are called with ?., so leaving or setting them null makes the matching tap
   * do nothing. This one belongs to the guide's refresh button.
   */
  private var refreshListener: (() -> Unit)? = null

  /**
   * Receives the URL of a finished server picture when its image is tapped.
   */
  private var messageUrlListener: ((url: String) -> Unit)? = null

  /** Called with the picture's URL when the save button of a finished picture is tapped. */
  var onDownloadClick: (url: String) -> Unit = {
  }

  /** The entries shown, oldest first. */
  val messages: List<ChatMessageInfo>
    get() = currentList

  /**
   * Shows [list]. The adapter keeps copies of the entries, so that changes the view model makes
   * to its own entries (streamed text, picture progress) show up as changes when the list is
   * submitted again. [commit] runs once the list is shown.
   */
  fun submit(list: List<ChatMessageInfo>, commit: () -> Unit) {
    submitList(list.map { it.deepCopy() }, commit)
  }

  // 粗体的正则表达式，匹配两个星号或下划线
  private var boldPattern = Pattern.compile("([\\*_]{2})(.*?)\\1", Pattern.MULTILINE)

  // 斜体的正则表达式，匹配一个星号或下划线
  private var italicPattern = Pattern.compile("(?<![\\*_])(\\*|_)([^\\*_]+?)\\1", Pattern.MULTILINE)


  /**
   * Passing null turns the guide refresh button into a no-op.
   */
  fun setRefreshListener(listener: (() -> Unit)?) {
    this.refreshListener = listener
  }

  fun setMessageUrlListener(listener: ((url: String) -> Unit)?) {
    this.messageUrlListener = listener
  }

  fun setPreviewUrlListener(listener: ((url: String) -> Unit)?) {
    this.previewUrlListener = listener
  }

  fun setUrlClickListener(listener: (url: String) -> Unit) {
    this.urlClickListener = listener
  }

  fun setCopyMessageListener(listener: (message: ChatMessageInfo) -> Unit) {
    this.copyMessageListener = listener
  }

  fun setUserResendListener(listener: (message: ChatMessageInfo) -> Unit) {
    this.userResendListener = listener
  }

  fun setPhotoClickListener(listener: (message: ChatMessageInfo) -> Unit) {
    this.photoClickListener = listener
  }

  /**
   * Fills a server picture entry from its first message item, so messageItems must not be empty.
   * It builds two labeled lines, then shows either the generation progress, a resend button on
   * failure, or the finished picture with its download and zoom controls.
   */
  private fun bindServerAiArt(holder: ServerAiArtViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val contextApp = holder.binding.root.context
      val aiArtItem = message.messageItems.first()
      // The same color and bold span objects are applied to both the prompt line and the
      // aspect-ratio line.
      val bold = StyleSpan(Typeface.BOLD)
      val foregroundColorSpan = ForegroundColorSpan(contextApp.resources.getColor(
        R.color.color_737C85))
      val promptValue = contextApp.getString(R.string.prompt_value)
      val promptString = "$promptValue ${aiArtItem.content}"
      val promptSpannable = SpannableString(promptString)
      // The label is the start of the built string, so the span covers just the label. For
      // example, a 7-character label gets spans over 0..7, and the prompt text after it stays
      // unstyled.
      val promptValueStart: Int = promptString.indexOf(promptValue)
      if (promptValueStart != -1) {
        promptSpannable.setSpan(
          foregroundColorSpan,
          promptValueStart,
          promptValueStart + promptValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        promptSpannable.setSpan(bold,
          promptValueStart,
          promptValueStart + promptValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      tvPrompt.text = promptSpannable
      val aspectRatioValue = contextApp.getString(R.string.aspect_ratio_value)
      val aspectRatioString = "$aspectRatioValue ${aiArtItem.ratio}"
      val aspectRatioSpannable = SpannableString(aspectRatioString)
      val aspectRatioValueStart: Int = aspectRatioString.indexOf(aspectRatioValue)
      if (aspectRatioValueStart != -1) {
        aspectRatioSpannable.setSpan(
          foregroundColorSpan,
          aspectRatioValueStart,
          aspectRatioValueStart + aspectRatioValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        aspectRatioSpannable.setSpan(bold,
          aspectRatioValueStart,
          aspectRatioValueStart + aspectRatioValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      tvAspectRatio.text = aspectRatioSpannable
      // Reset on every bind, so a recycled holder only shows the button when this entry has
      // failed.
      resendButton.visibility = View.GONE
      // No URL yet means the picture is still being generated or has failed. The image is cleared
      // so a recycled holder does not keep another entry's picture.
      if (aiArtItem.url.isNullOrBlank()) {
        ivImage.setImageResource(0)
        download.visibility = View.GONE
        zoom.visibility = View.GONE
        createdIndicate.visibility = View.GONE
        // A failed entry swaps the progress views for the resend button. Any other state shows the
        // progress bar and animation.
        if (message.state == "fail") {
          generatingProgress.visibility = View.GONE
          progressHorizontal.visibility = View.GONE
          loadingLottie.visibility = View.GONE
          resendButton.visibility = View.VISIBLE
          resendButton.setOnClickListener {
            resendListener(message)
          }
        } else {
          generatingProgress.visibility = View.VISIBLE
          progressHorizontal.visibility = View.VISIBLE
          loadingLottie.visibility = View.VISIBLE
        }
        // extra carries the percentage. For example, "42" gives a bar at 42 and the text label +
        // "42%". A non-numeric value leaves the bar at 0 but is still printed as is.
        progressHorizontal.progress = message.extra.toIntOrNull() ?: 0
        generatingProgress.text = contextApp.resources.getString(R.string.ai_image_generating) +
          message.extra + "%"
        // Empty listeners replace the ones a recycled holder may still carry for a finished
        // picture's URL.
        ivImage.setOnClickListener {

        }
        download.setOnClickListener {

        }
      } else {
        // The finished picture is loaded by URL. Its image tap goes to messageUrlListener, and its
        // save button goes to onDownloadClick.
        Glide.with(holder.itemView).load(aiArtItem.url)
          .into(ivImage)
        download.visibility = View.VISIBLE
        zoom.visibility = View.VISIBLE
        createdIndicate.visibility = View.VISIBLE
        generatingProgress.visibility = View.GONE
        progressHorizontal.visibility = View.GONE
        loadingLottie.visibility = View.GONE
        ivImage.setOnClickListener {
          messageUrlListener?.invoke(aiArtItem.url)
        }
        download.setOnClickListener {
          onDownloadClick(aiArtItem.url)
        }
      }
    }
  }

  /**
   * Binds a video entry: it loads a preview frame derived from the first item's content, or shows
   * the destroyed image once the entry has expired, then sets the countdown tip according to the
   * state.
   */
  private fun bindVideo(holder: VideoViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      ivPhoto.setRoundCorner(SizeUtils.dp2px(16f))
      // The preview is found by URL convention. For example, "a/clip.mp4" becomes
      // "a/clip_preview.jpg".
      val videoPreviewUrl = message.messageItems.first().content.replace(".mp4", "_preview.jpg")
      ivRetry.visibility = View.GONE
      // An expired video shows only the destroyed image; the play icon and any previous bitmap are
      // removed.
      if (message.state == "expire") {
        lottieLoading.hideLottie()
        ivDestroyed.visibility = View.VISIBLE
        ivDestroyed.setImageResource(R.drawable.chat_picture_destroy)
        ivPhoto.setImageBitmap(null)
        ivPlay.visibility = View.GONE
      } else {
        ivDestroyed.visibility = View.GONE
        // The old bitmap is cleared before loading, so a recycled holder does not flash another
        // entry's preview.
        ivPhoto.setImageBitmap(null)
        ivPlay.visibility = View.VISIBLE
        lottieLoading.showLottie()
        Glide.with(ivPhoto)
          .asBitmap()
          .load(videoPreviewUrl)
          .apply(RequestOptions()
            .transform(CenterCrop(),
              RoundedCorners(SizeUtils.dp2px(16f))))
          .listener(object : RequestListener<Bitmap> {
            // Returning false lets Glide go on to its normal failure handling for the target. The
            // spinner is replaced by the retry icon.
            override fun onLoadFailed(
              e: GlideException?,
              model: Any?,
              target: Target<Bitmap>?,
              isFirstResource: Boolean,
            ): Boolean {
              lottieLoading.hideLottie()
              ivRetry.visibility = View.VISIBLE
              return false
            }

            override fun onResourceReady(
              resource: Bitmap?,
              model: Any?,
              target: Target<Bitmap>?,
              dataSource: DataSource?,
              isFirstResource: Boolean,
            ): Boolean {
              // The spinner is hidden, and false lets the target below receive the bitmap.
              lottieLoading.hideLottie()
              return false
            }
          })
          // A view target: a new load into ivPhoto cancels the one a recycled holder started.
          .into(object : CustomViewTarget<ImageView, Bitmap>(ivPhoto) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
              ivPhoto.setImageBitmap(resource)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }
          })
      }
      // State "empty" shows a countdown tip keyed by photoCreateTime. "expire" shows the destroyed
      // notice and stops the countdown. Any other state hides the tip and stops the countdown, so
      // a recycled holder's timer does not keep running.
      when (message.state) {
        "empty" -> {
          layoutTip.visibility = View.VISIBLE
          tvTip.text = tvTip.context.getString(
            R.string.video_will_disappear)
          ivClock.visibility = View.VISIBLE
          tvCountDown.start(message.photoCreateTime, videoPreviewUrl) {
            this@ConversationChatAdapter.videoCountEndListener()
          }
        }
        "expire" -> {
          layoutTip.visibility = View.VISIBLE
          ivClock.visibility = View.INVISIBLE
          tvCountDown.text = ""
          tvTip.text = tvTip.context.getString(
            R.string.video_expired_and_destroyed)
          tvCountDown.stop()
        }
        else -> {
          layoutTip.visibility = View.GONE
          tvCountDown.stop()
        }
      }
      // The state is checked at tap time against the bound entry, so expired videos ignore taps.
      ivPhoto.setOnClickListener {
        if (message.state != "expire") {
          videoClickListener(message)
        }
      }
      // notifyItemChanged without a payload causes a full rebind, which starts the preview load
      // again.
      ivRetry.setOnClickListener {
        notifyItemChanged(holder.position)
      }
    }
  }

  /**
   * Pausing as well as hiding keeps the animation from running while the view is gone.
   */
  private fun LottieAnimationView.hideLottie() {
    pauseAnimation()
    visibility = View.GONE
  }

  /**
   * Applies a small Markdown subset as spans and falls back to the plain text if anything throws.
   */
  private fun setMarkdownText(markdownText: String, textView: TextView, highColor: Int) {
    try {
      // Spans are laid over the original string, so the * and _ markers stay visible and are
      // styled together with the words they enclose.
      val spannableBuilder = SpannableStringBuilder(markdownText)
      // 处理粗体
      val boldMatcher = boldPattern.matcher(markdownText)
      // The bold pattern requires the same two-character marker on both sides and cannot cross a
      // line break. For example, "say **hi** now" matches "**hi**" at 4..10 and bolds that whole
      // range.
      while (boldMatcher.find()) {
        val start = boldMatcher.start()
        val end = boldMatcher.end()

        // 在粗体部分应用样式
        spannableBuilder.setSpan(StyleSpan(Typeface.BOLD),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
      }
      // 处理斜体
      val italicMatcher =italicPattern.matcher(markdownText)
      // The lookbehind keeps the inner marker of a double pair from opening an italic, and the
      // body may not contain * or _. For example, "a _b_ c" matches "_b_" at 2..5, while "**hi**"
      // yields no italic match.
      while (italicMatcher.find()) {
        val start = italicMatcher.start()
        val end = italicMatcher.end()
        // 在斜体部分应用样式
        spannableBuilder.setSpan(StyleSpan(Typeface.ITALIC),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        // Italic runs also get the highlight color passed in by the caller.
        spannableBuilder.setSpan(ForegroundColorSpan(highColor),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

      }
      // 应用处理后的文本到TextView
      textView.text = spannableBuilder
    } catch (e: Throwable) {
      // On any failure the text is shown unstyled.
      textView.text = markdownText
    }
  }

  /**
   * Sets the animation playing and makes it visible; hideLottie is its counterpart.
   */
  private fun LottieAnimationView.showLottie() {
    playAnimation()
    visibility = View.VISIBLE
  }

  /**
   * Shows the user's picture request from its first message item: the prompt and aspect ratio,
   * each with a bold, white label.
   */
  private fun bindUserAiArt(holder: UserAiArtViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val contextApp = holder.binding.root.context
      val aiArtItem = message.messageItems.first()
      val foregroundColorSpan = ForegroundColorSpan(contextApp.resources.getColor(
        R.color.white))
      val bold = StyleSpan(Typeface.BOLD)
      val promptValue = contextApp.getString(R.string.prompt_value)
      val promptString = "$promptValue ${aiArtItem.content}"
      val promptSpannable = SpannableString(promptString)
      val promptValueStart: Int = promptString.indexOf(promptValue)
      if (promptValueStart != -1) {
        promptSpannable.setSpan(
          foregroundColorSpan,
          promptValueStart,
          promptValueStart + promptValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        promptSpannable.setSpan(bold,
          promptValueStart,
          promptValueStart + promptValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      tvPrompt.text = promptSpannable
      val aspectRatioValue = contextApp.getString(R.string.aspect_ratio_value)
      val aspectRatioString = "$aspectRatioValue ${aiArtItem.ratio}"
      val aspectRatioSpannable = SpannableString(aspectRatioString)
      val aspectRatioValueStart: Int = aspectRatioString.indexOf(aspectRatioValue)
      if (aspectRatioValueStart != -1) {
        aspectRatioSpannable.setSpan(
          foregroundColorSpan,
          aspectRatioValueStart,
          aspectRatioValueStart + aspectRatioValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        aspectRatioSpannable.setSpan(bold,
          aspectRatioValueStart,
          aspectRatioValueStart + aspectRatioValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      tvAspectRatio.text = aspectRatioSpannable
    }
  }

  /**
   * Binds the guide entry. Its picture comes from the first item's URL, but the prompt and ratio
   * lines are fixed sample values.
   */
  private fun bindAiArtGuide(holder: AiArtGuideViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val contextApp = holder.binding.root.context
      val aiArtItem = message.messageItems.first()
      Glide.with(holder.itemView).load(aiArtItem.url)
        .into(ivImage)
      val bold = StyleSpan(Typeface.BOLD)
      val promptValue = contextApp.getString(R.string.prompt_value)

      // A fixed example prompt, shown the same way for every guide entry.
      val promptString = "$promptValue 1girl, 20 years old, with black hair, smile, delicate and beautiful, thin waist,  indoors"
      val promptSpannable = SpannableString(promptString)
      val promptValueStart: Int = promptString.indexOf(promptValue)
      if (promptValueStart != -1) {
        promptSpannable.setSpan(bold,
          promptValueStart,
          promptValueStart + promptValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      tvPrompt.text = promptSpannable
      val aspectRatioValue = contextApp.getString(R.string.aspect_ratio_value)
      val aspectRatioString = "$aspectRatioValue 1:1"
      val aspectRatioSpannable = SpannableString(aspectRatioString)
      val aspectRatioValueStart: Int = aspectRatioString.indexOf(aspectRatioValue)
      if (aspectRatioValueStart != -1) {
        aspectRatioSpannable.setSpan(bold,
          aspectRatioValueStart,
          aspectRatioValueStart + aspectRatioValue.length,
          Spanned.SPAN_INCLUSIVE_INCLUSIVE)
      }
      // The image tap forwards the guide picture's URL, and the refresh button calls
      // refreshListener if one is set.
      ivImage.setOnClickListener {
        urlClickListener(aiArtItem.url)
      }
      tvAspectRatio.text = aspectRatioSpannable
      ivRefresh.setOnClickListener {
        refreshListener?.invoke()
      }
    }
  }

  /**
   * Binds the retry/edit bar, whose top margin depends on the entry just above it, so it must
   * never be the first entry.
   */
  private fun bindRetryResponse(holder: RetryViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val position = holder.position
      val beforeMessage = getItem(position - 1)
      val layoutParams = layoutRetry.layoutParams as ConstraintLayout.LayoutParams
      // The margin is 0 only when the previous entry is server text whose state is not "success";
      // every other case gets 10dp. For example, after a failed server reply the bar sits flush
      // below it.
      layoutParams.topMargin =
        if (beforeMessage?.isServerText() != true || beforeMessage?.state == "success") SizeUtils.dp2px(
          10f) else 0
      layoutRetry.layoutParams = layoutParams
      btnRetry.setOnClickListener {
        retryResponseListener(message)
      }
      btnEdit.setOnClickListener {
        editResponseListener(message)
      }
    }
  }

  /**
   * Binds a photo entry: it loads the image named by the first item's content, or shows the
   * destroyed drawable once the entry has expired.
   */
  private fun bindPhoto(holder: PhotoViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      ivPhoto.setRoundCorner(SizeUtils.dp2px(16f))
      // Strips the preview suffix to load the full image. For example, "p/x_preview.jpg" becomes
      // "p/x.jpg".
      val preview = message.messageItems.first().content.replace("_preview", "")
      ivRetry.visibility = View.GONE
      // An expired photo puts the destroyed drawable into ivPhoto itself and loads nothing.
      if (message.state == "expire") {
        lottieLoading.hideLottie()
        ivPhoto.setImageResource(R.drawable.chat_picture_destroy)
      } else {
        ivPhoto.setImageBitmap(null)
        lottieLoading.showLottie()
        Glide.with(ivPhoto)
          .asBitmap()
          .load(preview)
          .apply(RequestOptions()
            .transform(CenterCrop(),
              RoundedCorners(SizeUtils.dp2px(16f))))
          .listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
              e: GlideException?,
              model: Any?,
              target: Target<Bitmap>?,
              isFirstResource: Boolean,
            ): Boolean {
              // A failed load swaps the spinner for the retry icon, whose tap rebinds the item and
              // loads it again.
              lottieLoading.hideLottie()
              ivRetry.visibility = View.VISIBLE
              return false
            }

            override fun onResourceReady(
              resource: Bitmap?,
              model: Any?,
              target: Target<Bitmap>?,
              dataSource: DataSource?,
              isFirstResource: Boolean,
            ): Boolean {
              lottieLoading.hideLottie()
              return false
            }
          })
          // A view target: a new load into ivPhoto cancels the one a recycled holder started.
          .into(object : CustomViewTarget<ImageView, Bitmap>(ivPhoto) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
              ivPhoto.setImageBitmap(resource)
            }

            override fun onResourceCleared(placeholder: Drawable?) {
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
            }
          })
      }
      when (message.state) {
        "empty" -> {

        }
        "expire" -> {

        }
        else -> {

        }
      }
      // The state is read from the bound entry at tap time, so expired photos ignore taps.
      ivPhoto.setOnClickListener {
        if (message.state != "expire") {
          photoClickListener(message)
        }
      }
      ivRetry.setOnClickListener {
        notifyItemChanged(holder.position)
      }
    }
  }

  /**
   * Binds the bubble used for from values "preset" and "server". Failed entries get the error
   * color and the resend icon. Successful entries are re-rendered with Markdown spans. Any other
   * state shows the plain text.
   */
  private fun bindTextMessage(holder: TextMessageViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val text = message.messageItems[0].content
      tvMessage.text = text
      if (message.state == "fail") {
        tvMessage.setTextColor(Color.parseColor("#C63150"))
        ivResend.visibility = View.VISIBLE
        ivResend.setOnClickListener {
          resendListener(message)
        }
      } else if (message.state == "success") {
        tvMessage.setTextColor(Color.WHITE)
        ivResend.visibility = View.GONE
        // This overwrites the plain text set above with the styled version.
        setMarkdownText(message.messageItems[0].content, tvMessage, Color.parseColor("#666666"))
      } else {
        tvMessage.setTextColor(Color.WHITE)
        ivResend.visibility = View.GONE
      }
      // Returning true consumes the long press, so no click is triggered after it.
      tvMessage.setOnLongClickListener {
        copyMessageListener(message)
        true
      }
    }
  }


  /**
   * Binds the bubble used for every from value without a dedicated type. Its text is always
   * Markdown-styled, and its resend icon, visible only on failure, calls userResendListener.
   */
  private fun bindServerMessage(holder: ServerMessageViewHolder, message: ChatMessageInfo) {
    holder.binding.apply {
      val text = message.messageItems[0].content
      setMarkdownText(text, tvServerMessage, Color.parseColor("#CFCFCF"))
      ivResend.visibility = when (message.state) {
        "fail" -> View.VISIBLE
        else -> View.GONE
      }
      tvServerMessage.setOnLongClickListener {
        copyMessageListener(message)
        true
      }
      ivResend.setOnClickListener {
        userResendListener(message)
      }
    }
  }


  /**
   * The from value alone selects the layout. Any value not listed, including null, gives
   * TEXT_MESSAGE.
   */
  override fun getItemViewType(position: Int): Int {
    return when (getItem(position).from) {
      "preset",
      "server",
        -> CHAT_MESSAGE

      "wait" -> WAITING_VIEW_HOLDER
      "new_conversation" -> NEW_CONVERSATION
      "photo" -> PHOTO_MESSAGE
      "retry_response" -> RETRY_MESSAGE
      "video" -> VIDEO_MESSAGE
      "user_ai_art" -> USER_AI_ART
      "server_ai_art" -> SERVER_AI_ART
      "server_ai_art_guide" -> SERVER_AI_ART_GUIDE
      else -> TEXT_MESSAGE
    }
  }

  /**
   * Full bind. Wait and new-conversation holders have no per-item data and reach the empty branch.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val message = getItem(position)
    when (holder) {
      is ServerMessageViewHolder -> bindServerMessage(holder, message)
      is TextMessageViewHolder -> bindTextMessage(holder, message)
      is PhotoViewHolder -> bindPhoto(holder, message)
      is VideoViewHolder -> bindVideo(holder, message)
      is RetryViewHolder -> bindRetryResponse(holder, message)
      is UserAiArtViewHolder -> bindUserAiArt(holder, message)
      is ServerAiArtViewHolder -> bindServerAiArt(holder, message)
      is AiArtGuideViewHolder -> bindAiArtGuide(holder, message)
      else -> {

      }
    }
  }

  /**
   * Each view type gets its own binding. The default branch covers TEXT_MESSAGE, so those entries
   * use the server-message layout.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      CHAT_MESSAGE -> {
        TextMessageViewHolder(ItemTextMessageBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      WAITING_VIEW_HOLDER -> {
        WaitViewHolder(ItemWaitMessageBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      NEW_CONVERSATION -> {
        NewConversationViewHolder(ItemNewConversationBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false), isGptRole)
      }

      PHOTO_MESSAGE -> {
        PhotoViewHolder(ItemPhotoMessageBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      RETRY_MESSAGE -> {
        RetryViewHolder(ItemRetryResponseBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      VIDEO_MESSAGE -> {
        VideoViewHolder(ItemVideoMessageBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      USER_AI_ART -> {
        UserAiArtViewHolder(ItemUserAiArtBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      SERVER_AI_ART -> {
        ServerAiArtViewHolder(ItemServerAiArtBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      SERVER_AI_ART_GUIDE -> {
        AiArtGuideViewHolder(ItemAiArtGuideBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }

      else -> {
        ServerMessageViewHolder(ItemServerMessageBinding.inflate(LayoutInflater.from(parent.context),
          parent,
          false))
      }
    }
  }

  /**
   * Partial bind. When DiffCallback supplied a Bundle, a TextMessageViewHolder is rebound from the
   * changed fields. Every other holder, and every call without payloads, falls back to the full
   * bind.
   */
  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
    payloads: MutableList<Any>,
  ) {
    // An empty payload list comes from a new item, a null payload, or notifyItemChanged, and it
    // means a full bind.
    if (payloads.isEmpty()) {
      super.onBindViewHolder(holder, position, payloads)
    } else {
      val item = getItem(position)
      when (holder) {
        is TextMessageViewHolder -> {
          // The payload is the Bundle built by DiffCallback.getChangePayload. Only the newest
          // payload is read, and only keys present in it overwrite the item before rebinding.
          val bundle = payloads.last() as Bundle
          for (key in bundle.keySet()) {
            if (key == "content") {
              item.messageItems[0].content = bundle.getString(key, item.messageItems[0].content)
            }
            if (key == "state") {
              item.state = bundle.getString(key, item.state)
            }
            if (key == "from") {
              item.from = bundle.getString(key, item.from)
            }
            if (key == "answerOfInput") {
              item.answerOfInput = bundle.getString(key, item.answerOfInput)
            }
            if (key == "extra") {
              item.extra = bundle.getString(key, item.extra)
            }
          }
          // Rebinds the whole bubble from the updated item, so the state color, resend icon and
          // Markdown stay consistent.
          bindTextMessage(holder, item)
        }
        else -> {
          super.onBindViewHolder(holder, position, payloads)
        }
      }
    }


  }



  /**
   * Entries are the same when their uuid matches. Contents are compared via the first item's text,
   * the item count, and then full equality, so streamed text appended to the first item always
   * counts as a change.
   */
  class DiffCallback : DiffUtil.ItemCallback<ChatMessageInfo>() {
    override fun areItemsTheSame(oldItem: ChatMessageInfo, newItem: ChatMessageInfo): Boolean {
      return oldItem.uuid == newItem.uuid
    }

    override fun areContentsTheSame(oldItem: ChatMessageInfo, newItem: ChatMessageInfo): Boolean {
      // The fast path checks only the first item's text. A mismatch there or in the item count
      // returns false before equals runs.
      if (newItem.messageItems.isNotEmpty()) {
        if (oldItem.messageItems.size != newItem.messageItems.size) {
          return false
        } else {
          if (oldItem.messageItems[0].content != newItem.messageItems[0].content) {
            return false
          }
        }
      }
      return oldItem == newItem && oldItem.messageItems.size == newItem.messageItems.size && oldItem.messageItems == newItem.messageItems
    }

    /**
     * Collects only the changed tracked fields as strings. For example, if only the streamed text
     * grew, the Bundle holds just "content" and the bubble text is updated in place.
     */
    override fun getChangePayload(oldItem: ChatMessageInfo, newItem: ChatMessageInfo): Any? {
      val diffBundle = Bundle()
      if (oldItem.messageItems.isNotEmpty() && newItem.messageItems.isNotEmpty() && oldItem.messageItems[0].content != newItem.messageItems[0].content) {
        diffBundle.putString("content", newItem.messageItems[0].content)
      }
      if (oldItem.state != newItem.state) {
        diffBundle.putString("state", newItem.state)
      }
      if (oldItem.from != newItem.from) {
        diffBundle.putString("from", newItem.from)
      }
      if (oldItem.answerOfInput != newItem.answerOfInput) {
        diffBundle.putString("answerOfInput", newItem.answerOfInput)
      }
      if (oldItem.extra != newItem.extra) {
        diffBundle.putString("extra", newItem.extra)
      }

      // With no tracked field changed the result is null, so RecyclerView does a full rebind
      // instead of a partial one.
      if (diffBundle.size() == 0) {
        return null
      } else {
        return diffBundle
      }
    }
  }

  /**
   * Caps the bubble at 70% of the screen width once, at creation. For example, a 1080px screen
   * gives 756px.
   */
  class ServerMessageViewHolder(val binding: ItemServerMessageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
      val constraintLayout =
        binding.tvServerMessage.layoutParams as ConstraintLayout.LayoutParams
      constraintLayout.matchConstraintMaxWidth =
        (ScreenUtils.getScreenWidth() * 0.7f).toInt()
    }
  }

  class WaitViewHolder(private val binding: ItemWaitMessageBinding) :
    RecyclerView.ViewHolder(binding.root)

  /**
   * In light mode for the GPT role, the divider text and lines are recolored once at creation.
   * Otherwise the layout's own colors stay.
   */
  class NewConversationViewHolder(private val binding: ItemNewConversationBinding, isGptRole: Boolean) :
    RecyclerView.ViewHolder(binding.root) {
      init {
        if (isGptRole) {
          val contextApp = binding.tvContextCleaned.context
          val isDark = DarkModeUtils.isDarkMode(contextApp)
          if (!isDark) {
            binding.apply {
              tvContextCleaned.setTextColor(Color.parseColor("#333333"))
              lineStart.setBackgroundColor(Color.parseColor("#33000000"))
              lineEnd.setBackgroundColor(Color.parseColor("#33000000"))
            }
          }
        }
      }
  }

  /**
   * Same 70% width cap as ServerMessageViewHolder, set once when the holder is created.
   */
  class TextMessageViewHolder(val binding: ItemTextMessageBinding) :
    RecyclerView.ViewHolder(binding.root) {
    init {
      val constraintLayout =
        binding.tvMessage.layoutParams as ConstraintLayout.LayoutParams
      constraintLayout.matchConstraintMaxWidth =
        (ScreenUtils.getScreenWidth() * 0.7f).toInt()
    }
  }

  class PhotoViewHolder(val binding: ItemPhotoMessageBinding) :
    RecyclerView.ViewHolder(binding.root)

  class VideoViewHolder(val binding: ItemVideoMessageBinding) :
    RecyclerView.ViewHolder(binding.root)

  class RetryViewHolder(val binding: ItemRetryResponseBinding) :
    RecyclerView.ViewHolder(binding.root)

  class UserAiArtViewHolder(val binding: ItemUserAiArtBinding) :
    RecyclerView.ViewHolder(binding.root)

  class ServerAiArtViewHolder(val binding: ItemServerAiArtBinding) :
    RecyclerView.ViewHolder(binding.root)

  class AiArtGuideViewHolder(val binding: ItemAiArtGuideBinding) :
    RecyclerView.ViewHolder(binding.root)

}
