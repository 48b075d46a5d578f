/*
 * Exception that carries the name of a permission which was not granted.
 */
package com.gartano.cp.permission

class NotGrantedException(val permission: String) : Exception()
