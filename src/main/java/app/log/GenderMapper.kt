package app.log

import app.R
import com.gartano.cp.manager.GenderEnum

/**
 * Gender codes from the server ("M", "F", anything else unknown) to [GenderEnum], and the icon,
 * badge background and badge colour shown for each. Only M and F have an icon.
 */
object GenderMapper {

    @JvmStatic
    fun toGenderEnum(code: String?): GenderEnum = when (code) {
        GenderEnum.M.str -> GenderEnum.M
        GenderEnum.F.str -> GenderEnum.F
        else -> GenderEnum.N
    }

    @JvmStatic
    fun toGender(code: String?): GenderEnum = toGenderEnum(code)

    @JvmStatic
    fun normalize(code: String?): GenderEnum = toGenderEnum(code)

    @JvmStatic
    fun fromCode(code: String?): GenderEnum = toGenderEnum(code)

    /** Drawable of the gender mark; null for an unknown gender. */
    @JvmStatic
    fun iconOf(gender: GenderEnum): Int? = when (gender) {
        GenderEnum.M -> R.drawable.gender_icon_male
        GenderEnum.F -> R.drawable.gender_icon_female
        else -> null
    }

    @JvmStatic
    fun iconRes(gender: GenderEnum): Int? = iconOf(gender)

    @JvmStatic
    fun toIconRes(gender: GenderEnum): Int? = iconOf(gender)

    /** ARGB colour of the gender/age badge. */
    @JvmStatic
    fun colorOf(gender: GenderEnum): Long = when (gender) {
        GenderEnum.M -> 0xFF1976D2
        GenderEnum.F -> 0xFFD81B60
        else -> 0xFF757575
    }

    @JvmStatic
    fun backgroundColor(gender: GenderEnum): Long = colorOf(gender)

    /** Drawable behind the gender mark; null for an unknown gender. */
    @JvmStatic
    fun backgroundRes(gender: GenderEnum): Int? = when (gender) {
        GenderEnum.M -> R.drawable.gender_bg_male
        GenderEnum.F -> R.drawable.gender_bg_female
        else -> null
    }
}

fun String?.toGenderEnum(): GenderEnum = GenderMapper.toGenderEnum(this)

fun GenderEnum.toBackgroundRes(): Int? = GenderMapper.backgroundRes(this)
