/*
 * Hosts a chat screen with one role: a conversation list, a row of suggested messages and an input
 * bar, with text and image prompts handed to the conversation and image view models. onCreate
 * calls switchChatRole before initView and initEvent. switchChatRole sets the view model's current
 * role, reloads its conversation and resumes image tasks that still lack a URL. After that,
 * LiveData from the view models and role managers drives the adapters. Text goes through
 * sendMessage, which checks generation state, login and remaining chat times first. Ads appear on
 * role switch, image generation and quitting unless the VIP LiveData holds true, and finish()
 * itself goes through a quit dialog.
 */
package com.bribeza.chat.conversation

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.telsavio.handler.helper.InterstitialAdHelper
import com.telsavio.handler.helper.RewardedInterstitialAdHelper
import com.bribeza.base.app.BaseApplication
import com.bribeza.base.store.KvStore
import com.bribeza.base.util.Toasts
import com.bribeza.chat.base.CommonActivity
import com.bribeza.chat.base.StatusBarHelper
import com.bribeza.chat.callback.ChatCallBack
import com.bribeza.chat.conversation.dialog.ChatTimesGetRemindDialogFragment
import com.bribeza.chat.conversation.dialog.PhotoDialog
import com.bribeza.chat.conversation.dialog.PromptInputDialog
import com.bribeza.chat.data.ChatConfigManager
import com.bribeza.chat.data.MessageManager
import com.bribeza.chat.data.UserRoleListManager
import com.bribeza.chat.data.entity.ChatConversationsCombo
import com.bribeza.chat.data.entity.ChatMessageInfo
import com.bribeza.chat.data.guide.GuideManager
import com.bribeza.chat.data.response.RatioItem
import com.bribeza.chat.data.response.RoleItem
import com.bribeza.chat.data.response.SuggestMessage
import com.bribeza.chat.data.response.merge
import com.bribeza.chat.databinding.ActivityConversationChatBinding
import com.bribeza.chat.model.AIArtViewModel
import com.bribeza.chat.model.ChatUserInfo
import com.fruit.vertex.vpn.R
import com.bribeza.chat.sdk.ChatSdkConfig
import com.bribeza.chat.sdk.UserRepo
import com.bribeza.chat.utils.isFastClick
import com.bribeza.chat.utils.safeShow
import com.bribeza.chat.utils.setNavPadding
import kotlinx.coroutines.launch

/**
 * The companion's start saves the RoleItem and passes only its id in the "role_id" extra. onCreate
 * then resolves that id back into a role through UserRoleListManager.
 */
class ConversationChatActivity : CommonActivity() {
    internal lateinit var binding: ActivityConversationChatBinding
    internal val conversationViewModel: ConversationViewModel by viewModels()
    internal val aiArtViewModel: AIArtViewModel by viewModels()
    internal val chatAdapter by lazy { ConversationChatAdapter() }
    internal val recommendAdapter by lazy { RecommendMessageAdapter() }
    /**
     * Built from whatever getUserList returns on first access. onRoleUpdate later only notifies it
     * and never hands it a new list.
     */
    private val roleMiniListAdapter by lazy {
        RoleMiniListAdapter(conversationViewModel.getUserList())
    }
    /**
     * Read once per activity instance. The default of true means the very first visit opens the
     * role list by itself, and initEvent stores false right after.
     */
    private val showUserRoleListDialog by lazy {
        KvStore.getBoolean("file_key_chat_show_user_list_dialog", true)
    }

    /**
     * Gaining focus usually brings up the keyboard, so the list jumps to the newest entry to keep
     * it in view.
     */
    private fun onInputFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.chatRecycler.scrollToPosition(chatAdapter.itemCount - 1)
        }
    }

    /**
     * withIndex runs before reversed, so each index is still the adapter position even though the
     * walk goes from newest to oldest. firstOrNull stops at the first art message that has items.
     * For [text, art, text], it scrolls to 1 and hides the success banner. With no match, nothing
     * scrolls and the banner stays.
     */
    private fun locateLatestAiArt(view: View) {
        chatAdapter.messages.withIndex().reversed().firstOrNull { indexedValue ->
            val index = indexedValue.index
            val message = indexedValue.value
            if (message.messageItems.isNotEmpty()) {
                if (message.from == "server_ai_art") {
                    binding.chatRecycler.scrollToPosition(index)
                    binding.taskSuccess.visibility = View.GONE
                    return@firstOrNull true
                }
            }
            false
        }
    }

    private fun clearInput() {
        binding.messageInput.setText("")
    }

    private fun onVipStatusClick() {
        ChatSdkConfig.getInstance().vipCallBack?.openVip()
    }

    /**
     * The role being left is recorded as recent before the list opens.
     */
    private fun showChatRoleListDialog() {
        recordRecentRole(conversationViewModel.currentRole.roleId)
        val avatar = conversationViewModel.currentRole.roleAvatars.firstOrNull()
        val dialog = ChatRoleListDialog.newInstance(avatar)
        dialog.updateUsers(conversationViewModel.getUserList())
        // position indexes the list as getUserList returns it at click time. Picking the current
        // role again does nothing.
        dialog.onItemClick = { position ->
            val item: ChatUserInfo = conversationViewModel.getUserList()[position]
            if (item.roleId != conversationViewModel.currentRole.roleId) {
                switchChatRole(item.roleId)
            }
        }
        dialog.safeShow(supportFragmentManager, null)
    }

    private fun recordRecentRole(roleId: String) {
        UserRoleListManager.recordRecentRole(roleId)
    }

    /**
     * finish() is overridden, so closing still passes through QuitChatDialog.
     */
    private fun onCloseClick(view: View) {
        ChatTracker.onClose(this)
        finish()
    }

    private fun hideAiGuide() {
        binding.aiGuide.visibility = View.GONE
    }

    /**
     * Simulating the click reruns onAiBtnClick, so the VIP gate still applies after the guide.
     */
    private fun onGuideGotIt() {
        hideAiGuide()
        binding.aiBtn.performClick()
    }

    /**
     * Scrolls even when sendMessage returned false.
     */
    private fun onSendClick(view: View) {
        sendMessage()
        binding.chatRecycler.scrollToPosition(chatAdapter.itemCount - 1)
    }

    /**
     * The prompt dialog opens when generation is not VIP-gated, or when the VIP value is exactly
     * true. A false or null value with the gate on goes to the VIP callback instead.
     */
    private fun onAiBtnClick(view: View) {
        if (!ChatSdkConfig.getInstance().vipEnabledGenerate ||
                VipStatusManager.isVipLiveData().value == true
        ) {
            binding.messageInput.clearFocus()
            val dialog = PromptInputDialog.newInstance()
            dialog.show(supportFragmentManager, null)
            // An accepted prompt shows the ad and is then sent with the chosen ratio and
            // inspiration.
            dialog.onAccept = ReadyCheckAction(this)
        } else {
            ChatSdkConfig.getInstance().vipCallBack?.openVip()
        }
    }

    /**
     * isFastClick drops rapid repeated taps so only one dialog opens.
     */
    private fun onRoleButtonClick(view: View) {
        if (!view.isFastClick()) {
            showChatRoleListDialog()
        }
    }

    /**
     * Checks run in order: a generation in progress shows a toast; logged out closes the screen;
     * no remaining chat times returns false with no message. The remind dialog does not stop the
     * send. A non-empty preSend is sent as is, leaving the input and ChatTracker.onSend untouched.
     * Returns what the view model's sendMessage returns.
     */
    private fun sendMessage(preSend: String? = null): Boolean {
        if (conversationViewModel.isGenerating) {
            Toasts.show(
                    getString(R.string.making_answer_tip).replace(
                            "{role}",
                            "${conversationViewModel.currentRole.roleName}",
                            false
                    )
            )
            return false
        }
        KeyboardUtils.hideSoftInput(binding.messageInput)
        if (!UserRepo.loggedIn) {
            callBack?.onClose()
            // super.finish skips the overridden finish, so no quit dialog or quit ad appears.
            super.finish()
            return false
        }

        val chatTimes = ChatTimesManager
        if (!chatTimes.hasRemainTimes()) {
            return false
        }
        // The dialog only offers an ad from its callback. The send below goes ahead either way.
        if (chatTimes.shouldRemind()) {
            ChatEventLogger.logShowLimitCountDialog(this)
            ChatTimesGetRemindDialogFragment.show(supportFragmentManager) { _ ->
                InterstitialAdHelper.show(this, "ad_scenes_with_chat_times", null)
            }
        }
        var question = preSend
        // isNullOrEmpty covers both the null default and an empty string from a caller.
        if (question.isNullOrEmpty()) {
            question = binding.messageInput.text.toString()
            binding.messageInput.setText("")
            ChatTracker.onSend(this, question)
        }
        // Reached with empty input only after the field was cleared and onSend was already
        // tracked.
        if (question.isEmpty()) {
            return false
        }
        ChatEventLogger.logChatCount(this, conversationViewModel.currentRole.roleId)
        return conversationViewModel.sendMessage(question)
    }

    /**
     * A picked question's apiQuestion goes through sendMessage with all its checks.
     */
    private fun showInspirationDialog() {
        val dialog = ChatSuggestDialog.newInstance()
        dialog.setQas(conversationViewModel.currentRole.qas)
        dialog.setOnQuestionClick { qa ->
            sendMessage(qa.apiQuestion)
        }
        dialog.show(supportFragmentManager, null)
    }

    private fun onInspirationClick(view: View) {
        if (view.isFastClick()) {
            return
        }
        // Unlike sendMessage, a running generation silently ignores the tap here.
        if (conversationViewModel.isGenerating) {
            return
        }
        ChatEventLogger.logClickInspirationBtn(this)
        showInspirationDialog()
    }

    /**
     * A copy of the same URL at 0.2 of the size loads as a thumbnail first, then crossfades over
     * 400 ms to the full image. With no avatar, the view keeps whatever it showed before.
     */
    private fun loadRoleAvatar() {
        val rqro = RequestOptions().sizeMultiplier(0.2f)
        val avatar = conversationViewModel.currentRole.roleAvatars.firstOrNull()
        avatar?.let {
            // The application context ties the request to the application's lifecycle rather than
            // this activity's.
            Glide.with(applicationContext)
                    .load(it)
                    .thumbnail(Glide.with(applicationContext).load(it)
                            .apply(rqro))
                    .transition(
                            DrawableTransitionOptions()
                                    .crossFade(400)
                    )
                    .into(binding.avatarView)
        }
    }

    /**
     * The fade setup needs a measured view. If it is not laid out yet, it waits for one global
     * layout pass and then removes the listener, so the decoration is added only once.
     */
    private fun initRecommendFade() {
        if (binding.recommendRecycler.width > 0 && binding.recommendRecycler.height > 0) {
            setupRecommendFade()
        } else {
            binding.recommendRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setupRecommendFade()
                    binding.recommendRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    private fun initChatFade() {
        if (binding.chatRecycler.width > 0 && binding.chatRecycler.height > 0) {
            setupChatFade()
        } else {
            binding.chatRecycler.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    setupChatFade()
                    binding.chatRecycler.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }
    }

    // Masks the top edge of the chat list with a transparent-to-opaque gradient
    private fun setupChatFade() {
        // The height is captured once here. The gradient spans its top 10%: a 1000 px list fades
        // over the top 100 px, and CLAMP keeps everything below fully opaque.
        val alphaMaskSize = binding.chatRecycler.height
        // A scroll threshold in pixels, not the width of the gradient.
        val blurWidth = SizeUtils.dp2px(20f)

        val paint = Paint()
        val maskPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.xfermode = maskPorterDuffXfermode
        val linearShader = LinearGradient(
                0f,
                0f,
                0f,
                0.1f * alphaMaskSize,
                intArrayOf(
                        Color.TRANSPARENT,
                        Color.BLACK
                ),
                null,
                Shader.TileMode.CLAMP
        )
        // Shared between the two callbacks. RecyclerView calls onDraw before drawing the items and
        // onDrawOver after, so the items land inside the offscreen layer that the mask is then
        // applied to.
        var layerId = 0
        binding.chatRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), alphaMaskSize.toFloat(), null)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                // Only fade once there is content scrolled above the top edge
                if (parent.computeVerticalScrollOffset() > blurWidth) {
                    paint.xfermode = maskPorterDuffXfermode
                    paint.shader = linearShader
                    // DST_IN keeps the existing layer pixels scaled by the gradient's alpha, so
                    // rows at the very top become transparent.
                    c.drawRect(0f, 0f, parent.width.toFloat(), alphaMaskSize.toFloat(), paint)
                }
                // Runs whether or not the mask was drawn, closing the layer opened in onDraw.
                c.restoreToCount(layerId)
            }
        })
    }

    // Masks the left edge of the recommend list once it has been scrolled
    private fun setupRecommendFade() {
        // Width of the left-edge fade, 8 dp in pixels.
        val totalPadding = SizeUtils.dp2px(8f)
        val paint = Paint()
        val maskPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        paint.xfermode = maskPorterDuffXfermode
        var layerId = 0
        // Running sum of horizontal scroll deltas. It returns to 0 when the list is scrolled back
        // to its start.
        var scrollOffset = 0
        binding.recommendRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrollOffset += dx
            }
        })
        binding.recommendRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                layerId = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
            }

            override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDrawOver(c, parent, state)
                // At offset 0 the gradient goes from black to black, so the mask leaves everything
                // visible. Once scrolled, the first 8 dp fade out from transparent.
                val startColor = if (scrollOffset > 0) Color.TRANSPARENT else Color.BLACK
                paint.xfermode = maskPorterDuffXfermode
                // Rebuilt every frame because the start color depends on the current offset.
                paint.shader = LinearGradient(
                        0f,
                        0f,
                        totalPadding.toFloat(),
                        0f,
                        startColor,
                        Color.BLACK,
                        Shader.TileMode.CLAMP
                )
                c.drawRect(0f, 0f, binding.recommendRecycler.width.toFloat(), parent.height.toFloat(), paint)
                c.restoreToCount(layerId)
            }
        })
    }

    private fun initView() {
        // Assigns rather than adds flags, so underline becomes the only flag on this paint.
        binding.roleNameText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.locateText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        // Top margin is forced to 0 in code, whatever the layout file sets.
        binding.chatRecycler.layoutParams = (binding.chatRecycler.layoutParams as ConstraintLayout.LayoutParams).apply {
            topMargin = 0
        }
        binding.messageSend.setOnClickListener { onSendClick(it) }
        binding.roleButton.setOnClickListener { onRoleButtonClick(it) }
        binding.chatRecycler.adapter = chatAdapter
        // Stacked from the end: the newest entry (itemCount - 1) sits at the bottom edge.
        binding.chatRecycler.layoutManager = LinearLayoutManager(applicationContext)
                .apply {
                    stackFromEnd = true
                }
        binding.inspirationBtn.setOnClickListener { onInspirationClick(it) }
        recommendAdapter.setOnItemClick { text ->
            ChatTracker.onRecommendClick(this)
            sendMessage(text)
        }
        binding.recommendRecycler.adapter = recommendAdapter
        binding.messageInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // An empty field dims the send button to half alpha and makes it unclickable.
            override fun afterTextChanged(s: Editable?) {
                if (binding.messageInput.text.isNullOrEmpty()) {
                    binding.messageSend.alpha = 0.5f
                    binding.messageSend.isClickable = false
                } else {
                    binding.messageSend.alpha = 1.0f
                    binding.messageSend.isClickable = true
                }
            }
        })
        binding.closeBtn.setOnClickListener { onCloseClick(it) }
        binding.aiBtn.setOnClickListener { onAiBtnClick(it) }
        binding.locateText.setOnClickListener { locateLatestAiArt(it) }
        binding.clearBtn.setOnClickListener { clearInput() }
        initRecommendFade()
        initChatFade()
        // aiBtn visibility was already set by switchChatRole, which onCreate runs before initView.
        // That ordering lets the guide depend on it.
        if (binding.aiBtn.visibility == View.VISIBLE && GuideManager.shouldShowAiGuide()) {
            binding.aiGuide.visibility = View.VISIBLE
            binding.aiGuideClose.setOnClickListener { hideAiGuide() }
            binding.guideGotIt.setOnClickListener { onGuideGotIt() }
        }
    }

    private fun initEvent() {
        // Posting waits until the button is attached and laid out. The click goes through
        // onRoleButtonClick, and false is stored at once, so this happens only on the first visit.
        if (showUserRoleListDialog) {
            binding.roleButton.post {
                binding.roleButton.performClick()
            }
            KvStore.put("file_key_chat_show_user_list_dialog", false)
        }
        UserRoleListManager.chatUserList.observe(this) {
            onRoleListChanged(it)
        }

        conversationViewModel.getMessages().observe(this) {
            onMessagesChanged(it)
        }

        binding.messageInput.setOnFocusChangeListener { v, hasFocus ->
            onInputFocusChanged(v, hasFocus)
        }
        conversationViewModel.lastUpdateTime.observe(this) {
            onRoleUpdate(it)
        }

        // The refresh is requested before observing. The observer also gets any current value when
        // it starts.
        ChatConfigManager.updateUserSuggestMessage()
        ChatConfigManager.suggestMessages.observe(this) {
            onSuggestMessages(it)
        }

        chatAdapter.setMessageUrlListener { url: String ->
            PhotoDialog.newInstance(url).show(supportFragmentManager, null)
        }
        // WRITE_EXTERNAL_STORAGE is requested only below Q. SaveAction runs once the check passes.
        chatAdapter.onDownloadClick = { url: String ->
            ChatEventLogger.logDownloadImg(this)
            checkStoragePermission {
                SaveAction(this, url)
            }
        }
        // Retrying an image reuses the AI button path, including its VIP gate and prompt dialog.
        chatAdapter.setRefreshListener {
            binding.aiBtn.performClick()
        }
        chatAdapter.setResendListener { message: ChatMessageInfo ->
            if (message.from == "server_ai_art") {
                val item = message.messageItems.first()
                // The stored ratio is matched against each RatioItem's radio field, falling back
                // to the default item. The old task id goes along with isResend set to true.
                val radio = aiArtViewModel.ratios().value?.firstOrNull { it.radio == item.ratio }
                        ?: RatioItem.defaultItem()
                newTxt2Img(item.content, radio, item.inspirationId, true, item.taskId)
            } else if (message.question.isNotEmpty()) {
                // A reply that failed: its question is sent again.
                sendMessage(message.question)
            }
        }
        // A long press copies the message's text.
        chatAdapter.setCopyMessageListener {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager)
                    .setPrimaryClip(ClipData.newPlainText("message", it.messageItems.first().content))
        }
        // A question kept as failed is sent again.
        chatAdapter.setUserResendListener {
            sendMessage(it.messageItems.first().content)
        }
        // Only "photo" messages in "success" state with at least one item open the viewer. Every
        // "_preview" substring is removed from the first item's content first.
        chatAdapter.setPhotoClickListener {
            if (it.from == "photo") {
                if (it.state == "success" && it.messageItems.size > 0) {
                    ChatRolePhotoActivity.start(
                        this@ConversationChatActivity,
                        it.messageItems.first().content.replace("_preview", "", false),
                        conversationViewModel.currentRole.roleId,
                        "FROM_ROLE_PHOTO"
                    )
                }
            }
        }
        chatAdapter.setPreviewUrlListener {
            ChatRolePhotoActivity.start(
                this@ConversationChatActivity,
                it,
                conversationViewModel.currentRole.roleId,
                "FROM_ROLE_PHOTO"
            )
        }
        binding.vipStatusContainer.setOnClickListener { onVipStatusClick() }
    }

    /** Scrolls the chat to its newest entry. */
    internal fun scrollToLatest() {
        binding.chatRecycler.scrollToPosition(chatAdapter.itemCount - 1)
    }

    /**
     * The time value is ignored. Any update just refreshes the mini list.
     */
    private fun onRoleUpdate(time: Long) {
        roleMiniListAdapter.notifyDataSetChanged()
    }

    private fun showInterstitialAd(scene: String) {
        InterstitialAdHelper.show(this, scene, null)
    }

    /**
     * Steps, in order: an ad for non-VIP users, recording the role as recent, and saving the old
     * role's last message. Only then is the new role looked up. If no role is found, it returns
     * after those steps and leaves the screen unchanged.
     */
    private fun switchChatRole(role: String) {
        if (VipStatusManager.isVipLiveData().value != true) {
            showInterstitialAd("ad_scenes_enter_chat_rol")
        }
        recordRecentRole(role)
        // Runs before currentRole is reassigned below, so the summary is stored under the role
        // being left.
        conversationViewModel.getMessages().value?.lastOrNull()?.let {
            UserRoleListManager.updateLastMessage(
                    conversationViewModel.currentRole.roleId,
                    it.messageItems.firstOrNull()?.content ?: "",
                    it.recordCreateTime.time, 0
            )
        }

        // Lookups in order: findRoleItem, then findRoleInfo, then the current role item only if
        // its id matches. An empty id from onCreate goes through the same chain.
        val roleItem = (UserRoleListManager.findRoleItem(role) ?: UserRoleListManager.findRoleInfo(role)
                ?: UserRoleListManager.getCurrentRoleItem()?.takeIf { it.roleId == role }) ?: return
        roleItem.sd?.tagId?.let {
            aiArtViewModel.selectTag(it)
        }
        ChatEventLogger.logShowRolePage(
                this,
                if (!roleItem.sd?.styleId.isNullOrBlank()) "img_role" else "chat_role")
        UserRoleListManager.onRoleSwitched(roleItem)
        // The AI button shows only when image generation is enabled and the role has a non-blank
        // sd.styleId.
        if (ChatSdkConfig.getInstance().enabledGenerateImg) {
            binding.aiBtn.visibility =
                    if (!roleItem.sd?.styleId.isNullOrBlank()) View.VISIBLE else View.GONE
        } else {
            binding.aiBtn.visibility = View.GONE
        }
        conversationViewModel.currentRole = roleItem
        binding.roleNameText.text = roleItem.roleName
        // Collects the task ids of art messages whose first item has a blank URL but a task id,
        // meaning still unfinished. It queries them, and each returned flow is collected in
        // lifecycleScope to update that task's record.
        conversationViewModel.initConversation { combos: List<ChatConversationsCombo>? ->
            val cacheGen = arrayListOf<String>()
            combos?.forEach {
                it.messages.forEach {
                    if (it.from == "server_ai_art") {
                        if (it.messageItems.isNotEmpty()) {
                            val item = it.messageItems.first()
                            if (item.url.isNullOrBlank() && item.taskId.isNotBlank()) {
                                cacheGen.add(item.taskId)
                            }
                        }
                    }
                }
            }
            val flows = aiArtViewModel.queryTasks(cacheGen)
            flows.forEach { flow ->
                lifecycleScope.launch {
                    flow.collect {
                        conversationViewModel.updateTaskRecord(it)
                    }
                }
            }
        }
        // Clears the old role's suggestions, then refills from cached suggestions using the new
        // role's gender.
        recommendAdapter.clear()
        ChatConfigManager.suggestMessages.value?.let { onSuggestMessages(it) }
        loadRoleAvatar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConversationChatBinding.inflate(layoutInflater)
        setContentView(binding.root)
        StatusBarHelper.transparentStatusBar(window, true)
        BarUtils.setNavBarColor(this, Color.TRANSPARENT)
        binding.conversationNavWrap.setNavPadding(true)
        // A missing extra becomes an empty id and goes through the same lookup.
        switchChatRole(intent?.getStringExtra("role_id") ?: "")
        val entrance = intent?.getStringExtra("entrance") ?: ""
        if (entrance.isNotEmpty()) {
            ChatTracker.onEntrance(this, entrance)
        }
        initView()
        initEvent()
        observeVipStatus()
    }

    private fun observeVipStatus() {
        VipStatusManager.isVipLiveData().observe(this) {
            // The VIP banner shows only while the value is false.
            binding.vipStatusContainer.visibility = if (!it) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroy() {
        // runCatching absorbs any failure, so super.onDestroy still runs. This also runs when the
        // activity is recreated, for example on rotation.
        runCatching {
            val list = conversationViewModel.getMessages().value ?: arrayListOf()
            if (list.isNotEmpty()) {
                list.lastOrNull()?.let {
                    // A waiting or generating entry has no final text yet, so answerOfInput is
                    // saved instead.
                    val isSP = (it.from == "wait" ||
                            it.state == "generating")
                    val answer = when {
                        isSP -> it.answerOfInput
                        // These entries are markers, so the entry before them is used. With 5
                        // messages that is index 3, and an empty string if it has no items.
                        it.from == "retry_response" || it.from == "new_conversation" ->
                            list.getOrNull(list.size - 2)?.messageItems?.firstOrNull()?.content ?: ""
                        else -> it.messageItems.firstOrNull()?.content ?: ""
                    }
                    UserRoleListManager.updateLastMessage(
                            conversationViewModel.currentRole.roleId,
                            answer,
                            it.recordCreateTime.time,
                            0
                    )
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Each emission of the txt2Img flow goes to onTxt2ImgResult. newItem is true only for the
     * first one, so the view model can tell the first result from later updates. The collection
     * ends when lifecycleScope is cancelled.
     */
    private fun newTxt2Img(
            content: String,
            ratioItem: RatioItem,
            inspirationId: String,
            isResend: Boolean = false,
            oldBatterTaskId: String = ""
    ) {
        lifecycleScope.launch {
            val flow = aiArtViewModel.txt2Img(inspirationId, ratioItem, content)
            var newItem = true
            flow.collect {
                conversationViewModel.onTxt2ImgResult(
                        it,
                        newItem,
                        isResend,
                        content,
                        ratioItem,
                        inspirationId,
                        oldBatterTaskId
                )
                newItem = false
            }
        }
    }

    /**
     * Applies the same login check as sendMessage. Generation starts only from the callback passed
     * to sendAiArtPrompt.
     */
    internal fun sendAiArtMessage(
            content: String,
            ratioItem: RatioItem,
            inspirationId: String
    ) {
        KeyboardUtils.hideSoftInput(binding.messageInput)
        if (!UserRepo.loggedIn) {
            callBack?.onClose()
            super.finish()
            return
        }
        conversationViewModel.sendAiArtPrompt(content, ratioItem, inspirationId) {
            newTxt2Img(content, ratioItem, inspirationId)
        }
    }

    private fun onRoleListChanged(list: List<ChatUserInfo>) {
        conversationViewModel.updateUserList(list)
    }

    private fun onMessagesChanged(list: List<ChatMessageInfo>) {
        // The size is captured before submit. A change from 10 to 11 messages scrolls to the
        // bottom, while in-place updates at 11 leave the position alone.
        val changeCount = chatAdapter.messages.size
        chatAdapter.submit(list) {
            if (changeCount != list.size) {
                binding.chatRecycler.scrollToPosition(chatAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Gender 1 uses "man", 2 uses "girl", and any other value merges both.
     */
    private fun onSuggestMessages(it: Map<String, SuggestMessage>) {
        val allList = SuggestMessage()
        when (conversationViewModel.currentRole.gender) {
            1 -> {
                it["man"]?.let {
                    allList.merge(it)
                }
            }

            2 -> {
                it["girl"]?.let {
                    allList.merge(it)
                }
            }

            else -> {
                it["man"]?.let {
                    allList.merge(it)
                }
                it["girl"]?.let {
                    allList.merge(it)
                }
            }
        }
        // With nothing in one, the adapter is not updated. After switchChatRole's clear, that
        // leaves the row empty.
        if (allList.one.isNotEmpty()) {
            recommendAdapter.setData(allList)
        }
    }

    internal fun showGenerateImageAd() {
        // Skipped for VIP users. Otherwise a loaded rewarded interstitial is preferred, with a
        // plain interstitial as the fallback.
        if (VipStatusManager.isVipLiveData().value ?: false) {
            return
        }
        if (!RewardedInterstitialAdHelper.isAdLoaded(BaseApplication.appContext)) {
            InterstitialAdHelper.show(this@ConversationChatActivity, "ad_scenes_generate_img", null)
        } else {
            RewardedInterstitialAdHelper.show(
                    this@ConversationChatActivity,
                    "ad_scenes_generate_img",
                    null,
                    null
            )
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A press on the send button keeps the keyboard state. A press outside the focused
        // EditText hides the keyboard.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            if (isTouchOnSendButton(ev)) {
                return super.dispatchTouchEvent(ev)
            }
            val view = currentFocus
            if (view.isOutsideEditText(ev)) {
                // isOutsideEditText returns true only for a non-null EditText, so view is set
                // here.
                KeyboardUtils.hideSoftInput(view!!)
            }
            return super.dispatchTouchEvent(ev)
        }
        // Does for other actions what Activity.dispatchTouchEvent does: the window first, then
        // onTouchEvent.
        return if (window.superDispatchTouchEvent(ev)) true else onTouchEvent(ev)
    }

    private fun checkStoragePermission(action: () -> Unit) {
        // From Q onward (scoped storage) the action runs with no permission check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            action.invoke()
        } else {
            if (ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
            ) {
                action.invoke()
            } else {
                // The permission is asked for first. Only a request denied for good (no rationale
                // shown after it) opens the app settings screen; the action runs once granted.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(object : PermissionUtils.SimpleCallback {
                            override fun onGranted() {
                                action.invoke()
                            }

                            // The action does not run after a denial.
                            override fun onDenied() {
                                val noLongerAsk = !ActivityCompat.shouldShowRequestPermissionRationale(
                                        this@ConversationChatActivity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                if (noLongerAsk) {
                                    PermissionUtils.launchAppDetailsSettings()
                                }
                            }
                        })
                        .request()
            }
        }
    }

    /**
     * Compares the touch, in window coordinates, with the button's window bounds, inclusive on
     * both ends. At left 900 with width 120, x from 900 to 1020 counts.
     */
    private fun isTouchOnSendButton(ev: MotionEvent): Boolean {
        val view = binding.messageSend
        val location = IntArray(2).apply { view.getLocationInWindow(this) }
        val left = location[0]
        val top = location[1]
        val bottom = top + view.height
        val right = left + view.width
        return ev.x.toInt() in left..right && ev.y.toInt() in top..bottom
    }

    /**
     * With no focus, or focus on a view that is not an EditText, this returns false and the
     * keyboard is left alone.
     */
    private fun View?.isOutsideEditText(ev: MotionEvent): Boolean {
        if (this != null && this is EditText) {
            val location = IntArray(2).apply { getLocationInWindow(this) }
            val left = location[0]
            val top = location[1]
            val bottom = top + height
            val right = left + width
            return !(ev.x.toInt() in left..right && ev.y.toInt() in top..bottom)
        }
        return false
    }

    /**
     * Closing waits for QuitChatDialog. The real finish runs in its callback, after an
     * interstitial for non-VIP users. Paths that must close at once call super.finish directly.
     */
    override fun finish() {
        QuitChatDialog
                .show(supportFragmentManager) {
                    if (VipStatusManager.isVipLiveData().value != true) {
                        InterstitialAdHelper.show(this, "ad_scenes_quit_chat", null)
                    }
                    super.finish()
                }
    }

    companion object {
        /**
         * Stored in the companion, so it outlives any single activity. Plain start does not reset
         * it, so a previously set callback stays in place.
         */
        private var callBack: ChatCallBack? = null
        fun setCallBack(cb: ChatCallBack?) {
            callBack = cb
        }

        fun startWithCallBack(
                context: Context,
                roleItem: RoleItem,
                entrance: String,
                callBack: ChatCallBack,
        ) {
            setCallBack(callBack)
            start(context, roleItem, entrance)
        }

        /**
         * Saves the RoleItem before launching so switchChatRole can find it by id. Only the id and
         * the entrance string go into the intent.
         */
        fun start(context: Context, roleItem: RoleItem, entrance: String) {
            MessageManager.quitNewConversation()
            UserRoleListManager.saveRoleItem(roleItem)
            val intent = Intent(context, ConversationChatActivity::class.java).apply {
                putExtra("role_id", roleItem.roleId)
                putExtra("entrance", entrance)
            }
            context.startActivity(intent)
        }
    }
}
