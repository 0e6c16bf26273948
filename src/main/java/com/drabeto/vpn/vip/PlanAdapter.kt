/*
 * Binds the plan rows of the VIP page and keeps track of which one is selected. bindItem styles
 * the selected row with medium weight, promotion and discount text and the selection layers, and
 * draws every other row plainly. A tap on another row reports an event, re-binds the old and new
 * rows and moves the selection, which getSelectedItem then returns. setPlans swaps the list and
 * puts the selection back on the first plan.
 */
package com.drabeto.vpn.vip

import android.graphics.Paint
import android.view.View

import androidx.viewbinding.ViewBinding
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.core.adapter.isFastClick
import com.drabeto.vpn.databinding.ProductItemBinding
import com.drabeto.vpn.common.ui.HeaderFooterAdapter
import com.bribeza.iap.analytics.PurchaseReporter
import com.bribeza.iap.server.response.purchase.PurchaseItem

/**
 * 套餐选择列表适配器，记录当前选中的位置与对应的 PurchaseItem。
 */
class PlanAdapter(data: List<PurchaseItem>) :
    HeaderFooterAdapter<PurchaseItem>(data, R.layout.v_plan_hot_layout_item) {
    /**
     * Returns the first plan until a different row is tapped.
     */
    fun getSelectedItem(): PurchaseItem {
        return selectedItem
    }
    private val data = data
    /**
     * selectedPosition and selectedItem are only changed together, by the click handler below and
     * by setPlans.
     */
    private var selectedPosition = 0
    /**
     * The first plan starts out selected; with no plans yet, an empty item stands in until
     * setPlans brings some.
     */
    private var selectedItem = data.firstOrNull() ?: PurchaseItem()

    /**
     * Shows a new plan list; the selection goes back to its first plan.
     */
    fun setPlans(plans: List<PurchaseItem>) {
        selectedPosition = 0
        // An empty list leaves a new empty PurchaseItem as the selection, so getSelectedItem still
        // has an item to return.
        selectedItem = plans.firstOrNull() ?: PurchaseItem()
        updateData(plans)
        // Every row is re-bound, so the row that was selected before is drawn unselected.
        notifyDataSetChanged()
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ProductItemBinding.bind(itemView)
    }

    override fun bindItem(
        holder: HeaderFooterAdapter<PurchaseItem>.ItemViewHolder,
        position: Int,
        holderPosition: Int,
        item: PurchaseItem
    ) {
        holder.binding().let { viewBinding ->
            (viewBinding as ProductItemBinding).let {
                // Both branches set every view they touch, because a recycled row may still show
                // the other state from its last binding.
                if (position == selectedPosition) {
                    it.currentPrice.setMiddleWeight()
                    it.productTitle.setMiddleWeight()
                    if (item.promoteDescription.isNotEmpty()) {
                        it.promoteDescription.text = item.promoteDescription
                        it.promoteDescription.visibility = View.VISIBLE
                    } else {
                        it.promoteDescription.visibility = View.GONE
                    }
                    if (item.discount.isNotEmpty()) {
                        it.discountDescription.text = item.discount
                        it.discountDescription.visibility = View.VISIBLE
                    } else {
                        it.discountDescription.visibility = View.GONE
                    }
                    // The selection layers switch between VISIBLE and INVISIBLE, so a row keeps
                    // its size whether it is selected or not.
                    it.selectBg.visibility = View.VISIBLE
                    it.selectFg.visibility = View.VISIBLE
                } else {
                    it.currentPrice.setNormalWeight()
                    it.productTitle.setNormalWeight()
                    it.discountDescription.visibility = View.GONE
                    it.promoteDescription.visibility = View.GONE
                    it.selectBg.visibility = View.INVISIBLE
                    it.selectFg.visibility = View.INVISIBLE
                }
                // A strike-through price wins over a converted price. The converted branch sets
                // the flags to anti-aliasing alone, which clears a strike left on a recycled view.
                if (item.strikeThroughPrice.isNotEmpty()) {
                    it.oldPrice.visibility = View.VISIBLE
                    it.oldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    it.oldPrice.text = item.strikeThroughPrice
                } else if (item.convertedPrice.isNotEmpty()) {
                    it.oldPrice.visibility = View.VISIBLE
                    it.oldPrice.text = item.convertedPrice
                    it.oldPrice.paint.flags = Paint.ANTI_ALIAS_FLAG
                } else {
                    it.oldPrice.visibility = View.GONE
                }
                it.productTitle.text = item.clientProductTitle
                // For a price of "4.99" the row shows "$ 4.99".
                it.currentPrice.text = "$ " + item.price
                it.root.setOnClickListener {
                    if (it.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Tapping the row that is already selected does nothing: no event is reported
                    // and no row is re-bound.
                    if (position == selectedPosition) {
                        return@setOnClickListener
                    }
                    PurchaseReporter.reportEvent(holder.itemView.context, 21)
                    // The old position is read here, before selectedPosition is overwritten. Both
                    // notifications only schedule a re-bind, and that re-bind runs after the two
                    // fields below are updated, so the old row draws plain and the tapped one
                    // draws selected.
                    notifyItemChanged(selectedPosition)
                    notifyItemChanged(position)
                    selectedItem = item
                    selectedPosition = position
                }
            }
        }
    }
}
