package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName as c

import androidx.annotation.Keep

/**
 * versionCode is a String, not a number, and popup may be null despite its false default.
 */
@Keep
data class UpgradeInfo(
        val force: Boolean = false,// false, 强制更新
        val url: String, // 安装包下载
        val title: String, // 更新的标题
        val message: String, // 更新的文案
        val md5: String, // 安装文件的md5
        @c("version_code")
        val versionCode : String, // 最新的版本号
        val popup: Boolean? = false // true: 更新弹框
) : JSONBean{
}
