/*
 * Parcelable pair of free and total counts, able to travel in Android bundles and intents.
 */
package com.gartano.cp.webservice.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class UserProperty(
    val freeNum: Int,
    val totalNum: Int
) : Parcelable
