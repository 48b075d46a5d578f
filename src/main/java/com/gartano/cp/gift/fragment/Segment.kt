/*
 * Adapter for one category's gift cells: setGifts replaces the data, setSelectedPosition marks one
 * cell, and each bound cell reports taps to the listener. Both setters refresh every cell, and the
 * selected index is kept apart from the data, so it survives setGifts unchanged.
 */
package com.gartano.cp.gift.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyvator.cp.R
import com.gartano.cp.webservice.bean.Gift
import image.ImageLoader

/**
 * The gift cells of one category: icon, name and price; a tap selects the cell.
 */
class Segment(private val listener: GiftClickListener) : RecyclerView.Adapter<Segment.GiftHolder>() {
    private var gifts: List<Gift> = emptyList()
    /**
     * -1 means no cell is selected, since no adapter position equals it.
     */
    private var selectedPosition = -1

    class GiftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.giftIcon)
        val name: TextView = view.findViewById(R.id.giftName)
        val price: TextView = view.findViewById(R.id.giftPrice)
    }

    fun setGifts(list: List<Gift>?) {
        gifts = list ?: emptyList()
        // Whole-list refresh; selectedPosition is left as it is, so the same index stays marked
        // after the data changes.
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        // Rebinds every cell, so the old cell loses its selected state and the new one gains it.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftHolder =
        GiftHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift, parent, false))

    override fun onBindViewHolder(holder: GiftHolder, position: Int) {
        val gift = gifts[position]
        holder.name.text = gift.name
        // The amount is shown as its plain toString; for example, 520 reads "520".
        holder.price.text = gift.amount.toString()
        // A null model still replaces the holder's pending request, so an empty icon clears it.
        ImageLoader.loadUrl(holder.icon, gift.icon.ifEmpty { null })
        // A cell is selected only when its index matches selectedPosition.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener {
            // The position is read at tap time rather than captured from position, so it stays
            // current if the cell has moved since binding. It can be RecyclerView.NO_POSITION,
            // which is -1, while the cell is being removed.
            listener.onSelect(holder.bindingAdapterPosition)
            listener.onClick(it)
        }
    }

    override fun getItemCount(): Int = gifts.size
}
