/*
 * Bottom-sheet style dialog where the user types or picks a text-to-image prompt and an aspect
 * ratio, then submits it. All prompt, ratio and inspiration state lives in an activity-scoped
 * AIArtViewModel; the text watcher writes every edit into it, and the adapters are fed from its
 * LiveData. Submitting first gates non-VIP users on ad availability, then runs the view model's
 * sensitive-content check inside a loading popup. A clean result closes the dialog and fires
 * onAccept or onReject depending on whether any ratio is selected. A flagged result highlights the
 * offending words and opens SensitiveCheckFailureDialog.
 */
package com.bribeza.chat.conversation.dialog

import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.telsavio.handler.fullscreen.RewardedAdHandler
import com.telsavio.handler.fullscreen.SceneInterstitialHandler
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.ext.setLightStatusBar
import com.bribeza.base.widget.BaseDialogFragment
import com.bribeza.chat.conversation.ChatEventLogger
import com.bribeza.chat.conversation.VipStatusManager
import com.bribeza.chat.databinding.DialogPromptInputBinding
import com.bribeza.chat.model.AIArtViewModel
import com.fruit.vertex.vpn.R
import kotlinx.coroutines.launch

class PromptInputDialog : BaseDialogFragment() {

    private lateinit var binding: DialogPromptInputBinding

    /**
     * Host-supplied callbacks, invoked only from the create flow after a check that is not
     * flagged; closing via tipView fires neither.
     */
    var onAccept: (() -> Unit)? = null
    var onReject: (() -> Unit)? = null

    /**
     * Scoped to the activity, so the prompt and selections outlive this dialog and are shared with
     * the activity and its other fragments.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(AIArtViewModel::class.java)
    }

    private val ratioAdapter by lazy {
        RatioAdapter()
    }

    private val inspirationAdapter by lazy {
        InspirationAdapter()
    }

    /**
     * Stateless, so one instance is shared by both recycler views below.
     */
    class SpacingItemDecoration : RecyclerView.ItemDecoration() {

        private val spacing = SizeUtils.dp2px(10f)

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)

            // Only the first item gets a left spacing
            val pos = parent.getChildAdapterPosition(view)
            // Uses <= 0 rather than == 0, so a view with no adapter position (-1, e.g. while being
            // removed) also gets the left gap.
            if (pos <= 0) {
                outRect.left = spacing
            }

            // Every item gets the 10dp right gap, so neighbours are 10dp apart and the list has
            // 10dp at both ends.
            outRect.right = spacing
        }
    }

    companion object {

        fun newInstance(): PromptInputDialog {
            return PromptInputDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DialogPromptInputBinding.inflate(inflater, container, false)

        // Runs on every view creation, so recreating the view logs the show event again.
        ChatEventLogger.logShowGenerateImg(requireContext())

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            window.setLightStatusBar(false)
            window.setStatusBarColor(android.graphics.Color.TRANSPARENT)

            val params = window.attributes
            params.gravity = Gravity.BOTTOM
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // window背景色
            window.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            // window属性
            window.attributes = params
        }

        // 点击和外部不可取消
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Fires on each keyboard change; the visibility is re-read rather than taken from the
        // callback's height argument.
        KeyboardUtils.registerSoftInputChangedListener(requireActivity()) { _ ->
            activity?.let {
                // true means the keyboard is showing: ratio picker, create button and tip are
                // hidden and only done is offered, and the reverse when it closes.
                val isLt1600 = KeyboardUtils.isSoftInputVisible(it)
                // 推荐比例布局
                binding.aspectRatioTitle.visibility = if (isLt1600) View.GONE else View.VISIBLE
                binding.radioRecyclerview.visibility = if (isLt1600) View.GONE else View.VISIBLE

                // 生成按钮
                binding.create.visibility = if (isLt1600) View.GONE else View.VISIBLE
                // 完成按钮
                binding.done.visibility = if (isLt1600) View.VISIBLE else View.GONE

                // 底部信息
                binding.tipView.visibility = if (isLt1600) View.INVISIBLE else View.VISIBLE
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 禁用创作按钮
        binding.create.isEnabled = false
        // 禁用AD按钮
        binding.generate.isEnabled = false
        binding.adIcon.setImageResource(R.drawable.qr_ic_ad_grey)

        binding.etPrompt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Blank text such as "   " counts as empty, so whitespace alone cannot be
                // submitted.
                val isNotEmpty = s?.isNotBlank() ?: false
                if (isNotEmpty) {
                    binding.clear.visibility = View.VISIBLE
                } else {
                    binding.clear.visibility = View.GONE
                }
                binding.create.isEnabled = isNotEmpty
                binding.adIcon.setImageResource(if (isNotEmpty) R.drawable.qr_ic_ad_new else R.drawable.qr_ic_ad_grey)

                binding.generate.isEnabled = isNotEmpty

                // Stores the raw text, spaces included, not a trimmed copy.
                viewModel.updatePrompt(s?.toString() ?: "")
            }
        })
        // Registered before this call so restoring the saved prompt also syncs the buttons and
        // clear icon.
        binding.etPrompt.setText(viewModel.promptState().value)

        binding.clear.setOnClickListener {
            viewModel.updatePrompt("")
            viewModel.setSelectedRatio(null)
            // This setText re-enters the watcher, which disables the buttons and stores "" again.
            binding.etPrompt.setText("")
        }

        binding.tipView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        val itemDec = SpacingItemDecoration()
        binding.radioRecyclerview.addItemDecoration(itemDec)
        binding.radioRecyclerview.adapter = ratioAdapter
        binding.inspirationRecyclerview.addItemDecoration(itemDec)
        binding.inspirationRecyclerview.adapter = inspirationAdapter

        // Re-applies the view model's selected inspiration, if any, to the prompt, ratio and
        // adapter highlight; with no selection it only logs.
        inspirationAdapter.setOnClearClickListener {
            activity?.let { ChatEventLogger.logClickInspirationBtn(it) }
            viewModel.selectedInspiration()
                ?.let {
                    binding.etPrompt.setText(it.prompt())
                    viewModel.setSelectedRatio(it.ratio())
                    inspirationAdapter.setSelectedItem(it)
                }
        }
        inspirationAdapter.setOnItemClickListener {
            activity?.let { ChatEventLogger.logClickInspirationBtn(it) }
            viewModel.selectInspiration(it)

            // Replaces whatever the user typed; the watcher then copies the inspiration prompt
            // into the view model.
            binding.etPrompt.setText(it.prompt())
            viewModel.setSelectedRatio(it.ratio())
        }
        ratioAdapter.setOnItemClickListener {
            viewModel.setSelectedRatio(it)
        }

        viewModel.inspirations().observe(viewLifecycleOwner) { inspirationAdapter.setData(it) }
        viewModel.ratios().observe(viewLifecycleOwner) { ratioAdapter.setData(it) }
        // The ratio highlight follows the view model, so clear, inspiration picks and direct taps
        // all show up here.
        viewModel.selectedRatio().observe(viewLifecycleOwner) { ratioAdapter.setSelectedItem(it) }

        binding.done.setOnClickListener {
            // Hiding the keyboard triggers the listener in onStart, which brings back the ratio
            // picker and create button.
            dialog?.window?.let { KeyboardUtils.hideSoftInput(it) }
        }

        binding.create.setOnClickListener {
            activity?.let { ChatEventLogger.logClickText2img(it) }

            // AI Art Loading
            val loadingDialog = FragmentLoadingPopup(this)

            val isVip = VipStatusManager.isVipLiveData().value ?: false
            // VIP users skip the ad check; when the VIP LiveData has no value yet the user is
            // treated as non-VIP.
            if (!isVip) {
                // Blocks only when neither a rewarded ad is ready nor an interstitial can be
                // shown; both loads are started before returning without the content check.
                if (!RewardedAdHandler.isReady(BaseApplication.getApplication())
                    && !SceneInterstitialHandler.canShowNow(BaseApplication.getApplication())) {
                    ChatEventLogger.logWatchAdNoAds(requireContext())
                    ToastUtils.showLong("Ads are loading, please wait, let's chat first")
                    SceneInterstitialHandler.load(BaseApplication.getApplication(), "")
                    RewardedAdHandler.load(BaseApplication.getApplication(), "")
                    return@setOnClickListener
                }
            }

            lifecycleScope.launch {
                loadingDialog.showPopupWindow()
                val result = viewModel.checkSensitive()
                // When the check returns null neither branch below runs, so the dialog just stays
                // open.
                loadingDialog.dismiss()
                if (result?.flagged == false) {
                    // With a ratio selected the dialog closes before onAccept; without one
                    // onReject runs first and the dialog closes after.
                    if (viewModel.selectedRatios().isNotEmpty()) {
                        dismissAllowingStateLoss()
                        onAccept?.invoke()
                    } else {
                        onReject?.invoke()
                        dismissAllowingStateLoss()
                    }
                } else if (result?.flagged == true) {
                    ChatEventLogger.logShowLimitContentDialog(requireContext())
                    // The words are joined with ", ", e.g. ["a", "b"] becomes "a, b".
                    val fragment = SensitiveCheckFailureDialog.newInstance(
                        result.nsfwWords.joinToString(", ")
                    )
                    // 敏感词高亮
                    val text = binding.etPrompt.text?.toString() ?: ""

                    val spannableString = SpannableString(text)
                    for (word in result.nsfwWords) {
                        val colorSpan = ForegroundColorSpan(android.graphics.Color.parseColor("#FFF14172"))
                        // indexOf finds only the first match, so for prompt "cat cat" and word
                        // "cat" only 0..3 is coloured.
                        val startIndex = text.indexOf(word)
                        if (startIndex != -1) {
                            // EXCLUSIVE_INCLUSIVE means characters typed right after a highlighted
                            // word take its colour as well.
                            spannableString.setSpan(
                                colorSpan,
                                startIndex,
                                startIndex + word.length,
                                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                        }
                    }
                    // Goes through the watcher as well, which stores the same text back into the
                    // view model.
                    binding.etPrompt.setText(spannableString)

                    fragment.show(childFragmentManager, null)
                }
            }
        }
    }

}
