/*
 * Shows a list of integers as buttons in a RecyclerView and highlights the chosen one. The
 * selection is stored as the number value itself, not the row index. A tap records that value,
 * rebinds every row so the highlight moves, and then reports the value to the listener.
 */
package com.gartano.cp.gift.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.gartano.cp.gift.R
import com.gartano.cp.gift.databinding.ItemGiftNumberBinding

class GiftNumberAdapter(
    private val numbers: List<Int>,
    private var selectedPosition: Int,
    private val listener: OnItemSelectListener
) : RecyclerView.Adapter<GiftNumberAdapter.NumberViewHolder>() {

    inner class NumberViewHolder(val binding: ItemGiftNumberBinding) : RecyclerView.ViewHolder(binding.root) {

    }

    override fun onBindViewHolder(holder: NumberViewHolder, position: Int) {
        val value = numbers[position]
        holder.binding.b.setOnClickListener {
            // Because the value is compared rather than the position, duplicate numbers are
            // highlighted together: numbers 1, 5, 1 with 1 chosen highlight two rows.
            selectedPosition = value
            notifyDataSetChanged()
            listener.onItemSelected(value)
        }
        holder.binding.b.text = value.toString()
        // Resource 0 clears the background, so a recycled holder that showed the highlight before
        // does not keep it.
        if (value == selectedPosition) holder.binding.b.setBackgroundResource(R.drawable.gift_permission_broadcast_shape) else holder.binding.b.setBackgroundResource(
            0
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
        val binding = ItemGiftNumberBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return NumberViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return numbers.size
    }

}
