/*
 * Holds a category's id, name and layout mode, defaulting to two-column grid.
 */
package com.cyvator.cp.viewmodel

data class CategoryBean(
    val id: String,
    val name: String,
    val layoutMode: LayoutMode = LayoutMode.GRID_TWO // 默认双列
)
