/*
 * Each constant holds its code letter, equal to its name, and a Chinese label.
 */
package com.gartano.cp.manager

enum class GenderEnum(val str: String, val strZh: String) {
    M("M", "男"),
    F("F", "女"),
    N("N", "未知"),
}
