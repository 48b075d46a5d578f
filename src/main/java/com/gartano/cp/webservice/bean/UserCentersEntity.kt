/*
 * Holds FunctionItem entries grouped as a list of lists; marked @Keep but not a JSONBean.
 */
package com.gartano.cp.webservice.bean

import androidx.annotation.Keep

@Keep
data class UserCentersEntity(
        val list: List<List<FunctionItem>>
) {


}
