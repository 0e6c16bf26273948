/*
 * A fragment dialog that lists the role's questions, styled ChatBottomDialog and pinned full width
 * to the bottom of the window in onStart. The owner fills the list with setQas and sets the
 * listener with setOnQuestionClick; the adapter built in onViewCreated reads qas directly as it
 * binds rows.
 */
package com.bribeza.chat.conversation

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bribeza.base.widget.BaseDialogFragment
import com.bribeza.chat.data.response.RoleQa
import com.bribeza.chat.databinding.DialogChatSuggestBinding
import com.bribeza.chat.databinding.ItemChatSuggestBinding
import com.fruit.vertex.vpn.R

/** The role's ready-made questions, from the bottom; a tap sends the question and closes. */
class ChatSuggestDialog : BaseDialogFragment() {

    private lateinit var binding: DialogChatSuggestBinding
    private val qas = mutableListOf<RoleQa>()
    /**
     * This defaults to a no-op, so a tap before setOnQuestionClick only closes the dialog.
     */
    private var onQuestionClick: (RoleQa) -> Unit = {}

    fun setQas(list: List<RoleQa>) {
        qas.clear()
        qas.addAll(list)
    }

    fun setOnQuestionClick(listener: (RoleQa) -> Unit) {
        onQuestionClick = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the style to apply.
        setStyle(STYLE_NO_TITLE, R.style.ChatBottomDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogChatSuggestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created, hence the placement in onStart and
        // the null-safe call.
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { dismissAllowingStateLoss() }
        binding.questionList.adapter = object : RecyclerView.Adapter<QuestionHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                QuestionHolder(ItemChatSuggestBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
                val qa = qas[position]
                // The text falls back to apiQuestion when question is blank; for example, question
                // "" with apiQuestion "Hi?" shows "Hi?".
                holder.binding.root.text = qa.question.ifBlank { qa.apiQuestion }
                holder.binding.root.setOnClickListener {
                    // The dialog closes before the listener runs, and dismissAllowingStateLoss
                    // lets this work even after the host has saved its state.
                    dismissAllowingStateLoss()
                    onQuestionClick(qa)
                }
            }

            override fun getItemCount() = qas.size
        }
    }

    class QuestionHolder(val binding: ItemChatSuggestBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        fun newInstance() = ChatSuggestDialog()
    }
}
