/*
 * Immutable pair of a tab's tag and its display name, compared by value.
 */
package com.gartano.cp.gift.fragment

data class TabBean(val tag: String, val name: String)
