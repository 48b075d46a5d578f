/*
 * Holds the backpack response as categories that list item keys, plus a map from those keys to
 * items. itemCategories joins the two into ItemCategory entries, keeping the category order.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

import java.util.HashMap

@Keep
data class BackpackList(
    @c("totalnum") val totalNum: Int,
    val category: List<BackpackCategory>?,
    val itemList: HashMap<String, Item>?
) : JSONBean {

    /**
     * Rebuilt on every read; a null category list gives an empty result.
     */
    val itemCategories: List<ItemCategory>
        get() {
            val list = mutableListOf<ItemCategory>()
            category?.forEach { category ->
                val items = mutableListOf<Item>()
                category.item?.forEach {
                    // Keys missing from itemList, or a null itemList, are skipped, so a category
                    // can end up with fewer or zero items and is still added.
                    itemList?.get(it)?.let {
                        items.add(it)
                    }
                }
                // The last flag is true only when expireNum is above zero; for example, 3 gives
                // true, while 0 or -1 gives false.
                list.add(
                    ItemCategory(
                        category.categoryId,
                        category.name,
                        items,
                        category.expireNum > 0
                    )
                )
            }

            return list
        }

}
