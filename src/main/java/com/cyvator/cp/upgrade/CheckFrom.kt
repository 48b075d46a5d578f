package com.cyvator.cp.upgrade

/**
 * Screen that triggered the upgrade check.
 */
enum class CheckFrom {
    HOME, // 首页
    ABOUT // 关于页面
}
