/*
 * Multi-type adapter for the customize screen, sending each of five row types to its own provider.
 * The two click lambdas pass through to the background gallery and logo rows. collectState reads
 * the current rows into a CustomizeState, and updateBackground and updateLogo replace the matching
 * row with a new entity.
 */
package app.customize

import com.chad.library.adapter.base.BaseBinderAdapter as e_2
import model.GuardListUiState
import model.HintContent
import model.LogoItem
import model.MeUiState
import model.TitleItem

class CustomizeAdapter(
    customBgClick: () -> Unit,
    customLogoClick: () -> Unit,
) : e_2()
{
    init
    {
        addItemBinder(TitleItem::class.java, TitleProvider(), TitleProvider.ClickListener())
        addItemBinder(GuardListUiState::class.java, GuardListProvider(), GuardListProvider.ClickListener())
        addItemBinder(HintContent::class.java, HintProvider(), HintProvider.ClickListener())
        addItemBinder(MeUiState::class.java, CustomBgGalleryProvider(customBgClick), null)
        addItemBinder(LogoItem::class.java, LogoProvider(customLogoClick), null)

        setOnItemChildClickListener { _, _, _ -> }
    }

    /**
     * If a row type appears twice, the later row wins; if it is missing, its field stays "". With
     * customSelected false, background becomes "default" whatever image is stored.
     */
    fun collectState(): CustomizeState
    {
        var mode = ""
        var title = ""
        var background = ""
        var logo = ""

        for (item in data)
        {
            when (item)
            {
                is GuardListUiState -> mode = item.mode()?.mode ?: ""
                is HintContent -> title = item.title() ?: ""
                is MeUiState -> background = if (item.customSelected) item.background()?.image ?: "" else "default"
                is LogoItem -> logo = item.background()?.image ?: ""
            }
        }

        return CustomizeState(mode, title, background, logo)
    }

    /**
     * Replaces every MeUiState row with the same entity; with none present, nothing changes.
     * setData swaps elements in place, so iterating while replacing does not change the list's
     * size.
     */
    fun updateBackground(entity: MeUiState)
    {
        data.forEachIndexed {
            index,
            item ->
            if (item is MeUiState)
            {
                setData(index, entity)
            }
        }
    }

    fun updateLogo(entity: LogoItem)
    {
        data.forEachIndexed {
            index,
            item ->
            if (item is LogoItem)
            {
                setData(index, entity)
            }
        }
    }
}
