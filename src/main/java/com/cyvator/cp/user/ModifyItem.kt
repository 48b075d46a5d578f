/*
 * Each profile field to edit, plus the new-user guide, carries a key string and a distinct event
 * name string, so callers must pick the right one.
 */
package com.cyvator.cp.user

enum class ModifyItem(val key: String, val finderEvent: String) {
    AVATAR("avatar", "modify_profile_picture"),    // 头像
    NAME("nickname", "change_nickname"),       // 名称
    BIRTHDAY("birthday", "change_birthday"),  // 生日
    GENDER("gender", "modify_gender"),     // 性别
    LOCATION("location", "change_location"),  // 位置
    SIGNATURE("signature", "modify_signature"),// 个性签名
    USERGUIDE("user_guide", "guide_update")      // 新手指引
}
