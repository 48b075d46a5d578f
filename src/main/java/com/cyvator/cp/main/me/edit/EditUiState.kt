/*
 * Holds the editable profile fields, with defaults for gender, location, name hint, gender editing
 * and extra parameters.
 */
package com.cyvator.cp.main.me.edit

import com.gartano.cp.manager.GenderEnum
import com.gartano.cp.webservice.bean.BIRTHDAY_FORMATE
import java.util.Date

data class EditUiState(
    val avatar: String, val name: String, val birthday: Date?,
    val genderEnum: GenderEnum = GenderEnum.N, val location: String = "",
    val nameHint: String = "1、昵称只允许输入中文、英文、数字 \n2、昵称长度限制1~10个字",
    val canEditGender: Boolean = true,
    val params: HashMap<String, String> = HashMap()
) {

    /**
     * Formatted once on first read; a null birthday yields an empty string.
     */
    val birthdayStr: String by lazy {
        if (null == birthday) {
            ""
        } else {
            BIRTHDAY_FORMATE.format(birthday)
        }
    }

    companion object
}
