package com.gartano.cp.control

import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.PreferenceStore

/**
 * The cloud-control entry saved for [key] ("control_<key>", a [Control] as JSON), or null when none
 * is saved or it has expired.
 */
suspend fun getControl(key: ControlKeyEnum): Control? {
    val control = GsonUtils.fromJson(PreferenceStore.getString("control_" + key.key), Control::class.java)
    return control?.takeIf { it.isValidate() }
}

/** The value saved for [key], or "" when none is saved or it has expired. */
suspend fun getCloudControlValue(key: ControlKeyEnum): String = getControl(key)?.value ?: ""
