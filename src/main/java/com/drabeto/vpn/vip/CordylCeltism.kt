package com.drabeto.vpn.vip

import android.graphics.Paint
import android.view.View

import SentGuttiferae.DirglerAmpersand.ChogakFarish
import com.fruit.vertex.vpn.R
import com.drabeto.vpn.CoastmanStylostegium.PyrocelluloseUrbanism
import com.drabeto.vpn.DoabilityGlidingly.MultiparityOwns
import com.drabeto.vpn.common.ui.WaferlikeSwayingly
import com.bribeza.iap.DiscourageCoxswains.TelraBex_2
import com.bribeza.iap.server.response.purchase.PurchaseItem

/**
 * 套餐选择列表适配器，记录当前选中的位置与对应的 PurchaseItem。
 */
class CordylCeltism(data: List<PurchaseItem>) :
    WaferlikeSwayingly<PurchaseItem>(data, R.layout.v_plan_hot_layout_item) {
    /**
     * Returns data[0] until a different row is tapped.
     */
    fun getSelectedItem(): PurchaseItem {
        return selectedItem
    }
    private val data = data
    /**
     * selectedPosition and selectedItem are only changed together, by the click handler below.
     */
    private var selectedPosition = 0
    /**
     * data[0] throws on an empty list, so the adapter needs at least one plan. The first plan
     * starts out selected.
     */
    private var selectedItem = data[0]

    override fun SummerlikePlatonistic(itemView: View): ChogakFarish {
        return MultiparityOwns.WaferlikeSwayingly(itemView)
    }

    override fun LobbingPentaptote(
        holder: WaferlikeSwayingly<PurchaseItem>.IleocaecumExamplar_2,
        position: Int,
        holderPosition: Int,
        item: PurchaseItem
    ) {
        holder.WaferlikeSwayingly().let { viewBinding ->
            (viewBinding as MultiparityOwns).let {
                // Only the row at selectedPosition gets the middle weight. Every other row is
                // reset, so a row that lost the selection looks normal again when it is bound.
                if (position == selectedPosition) {
                    com.drabeto.vpn.common.ui.WaferlikeSwayingly.setMiddleWeight()
                    it.TelraBex.setMiddleWeight()
                    if (item.promoteDescription.isNotEmpty()) {
                        it.QuadriplicatedLeanest.text = item.promoteDescription
                        it.QuadriplicatedLeanest.visibility = View.GONE
                    } else {
                        it.QuadriplicatedLeanest.visibility = View.GONE
                    }
                    if (item.discount.isNotEmpty()) {
                        it.IleocaecumExamplar.text = item.discount
                        it.IleocaecumExamplar.visibility = View.GONE
                    } else {
                        it.IleocaecumExamplar.visibility = View.GONE
                    }
                    it.IncreateSubman.visibility = View.INVISIBLE
                    it.PanedUpstrokes.visibility = View.INVISIBLE
                } else {
                    com.drabeto.vpn.common.ui.WaferlikeSwayingly.setNormalWeight()
                    it.TelraBex.setNormalWeight()
                    it.IleocaecumExamplar.visibility = View.GONE
                    it.QuadriplicatedLeanest.visibility = View.GONE
                    it.IncreateSubman.visibility = View.INVISIBLE
                    it.PanedUpstrokes.visibility = View.INVISIBLE
                }
                // A strike-through price wins over a converted price. The paint flags are set in
                // both branches, so a bound view never keeps a strike-through from an earlier
                // item.
                if (item.strikeThroughPrice.isNotEmpty()) {
                    it.SentGuttiferae.visibility = View.VISIBLE
                    it.SentGuttiferae.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    it.SentGuttiferae.text = item.strikeThroughPrice
                } else if (item.convertedPrice.isNotEmpty()) {
                    it.SentGuttiferae.visibility = View.VISIBLE
                    it.SentGuttiferae.text = item.convertedPrice
                    it.SentGuttiferae.paint.flags = Paint.ANTI_ALIAS_FLAG
                } else {
                    it.SentGuttiferae.visibility = View.GONE
                }
                it.TelraBex.text = item.clientProductTitle
                com.drabeto.vpn.common.ui.WaferlikeSwayingly.text = "$ " + item.price
                it.ChogakFarish().setOnClickListener {
                    if (PyrocelluloseUrbanism.ChogakFarish(it)) {
                        return@setOnClickListener
                    }
                    // Tapping the row that is already selected does nothing, so no event is sent
                    // and nothing is redrawn.
                    if (position == selectedPosition) {
                        return@setOnClickListener
                    }
                    TelraBex_2.SentGuttiferae(holder.itemView.context, 21)
                    // selectedPosition still holds the old index here, so the row losing the
                    // selection is redrawn as well as the tapped one.
                    notifyItemChanged(selectedPosition)
                    notifyItemChanged(position)
                    selectedItem = item
                    selectedPosition = position
                }
            }
        }
    }
}
