/*
 * Binds the MeUiState card, which offers a choice between the system background and custom ones
 * above a grid of backgrounds. The radio group writes the choice into data.customSelected and
 * shows or hides the grid, and each bind checks the button that matches that flag. One lazily
 * built BackgroundAdapter serves every bind and is refilled each time, with a CustomBgItem first
 * and then data.items().
 */
package app.customize

import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import binder.ItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gartano.cp.common.util.DensityUtil
import decoration.GridSpacingDecoration
import entity.CustomBgItem
import model.MeUiState
import room.R

class CustomBgGalleryProvider(customBgClick: () -> Unit) : ItemProvider<MeUiState>()
{
    /**
     * Built on first use and then shared, so every card this provider binds points at the same
     * list.
     */
    private val innerAdapter by lazy { BackgroundAdapter(customBgClick) }

    override fun layoutId(): Int = R.layout.item_custom_bg_gallery

    override fun convert(holder: BaseViewHolder, data: MeUiState)
    {
        holder.setVisible(R.id.accountRadioGroup, true)
        // The listener is set before check() below, so a check that changes the button also
        // updates the grid's visibility and the flag.
        holder.getView<RadioGroup>(R.id.accountRadioGroup).setOnCheckedChangeListener { _, checkId ->

            when (checkId)
            {
                R.id.useSystemRB ->
                {
                    data.customSelected = false
                    holder.setVisible(R.id.rvBackground, false)
                }
                R.id.customizedRB ->
                {
                    data.customSelected = true
                    holder.setVisible(R.id.rvBackground, true)
                }
            }
        }

        if (data.customSelected)
        {
            holder.getView<RadioGroup>(R.id.accountRadioGroup).check(R.id.customizedRB)
        }
        else
        {
            holder.getView<RadioGroup>(R.id.accountRadioGroup).check(R.id.useSystemRB)
        }

        val recycler = holder.getView<RecyclerView>(R.id.rvBackground)
        // Rebinding reuses the RecyclerView, so the count check keeps spacing decorations from
        // stacking up.
        if (recycler.itemDecorationCount == 0)
        {
            recycler.addItemDecoration(GridSpacingDecoration(3, DensityUtil.dp2px(recycler.context, 0f), DensityUtil.dp2px(recycler.context, 80f)))
        }
        recycler.adapter = innerAdapter

        // Clearing first keeps the custom entry at index 0 and stops rows from piling up across
        // binds.
        innerAdapter.data.clear()
        innerAdapter.addData(CustomBgItem())
        innerAdapter.addData(data.items())
    }
}
