/*
 * Value holder for a user row with seat and income labels and a select flag that defaults to
 * false.
 */
package com.gartano.cp.room.control

data class YuanqiValueUserBean(val uid: String,val avatar:String,val name:String, val micOrder:String, val income:String,val select: Boolean = false)
