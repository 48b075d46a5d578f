/*
 * Mutable JSON bean pairing a code string with a Long expire_date.
 */
package com.gartano.cp.webservice.bean

data class SudCode(var code: String, var expire_date: Long) : JSONBean
