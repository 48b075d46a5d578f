/*
 * Request parameters that send a set of key names as a single comma-joined names string.
 */
package com.gartano.cp.webservice.bean.control

import com.gartano.cp.webservice.bean.JSONBean

class GetControlParams(keySets: Set<String>) : JSONBean {

    /**
     * An empty set gives an empty string; the order follows the set's iteration order.
     */
    val names: String = keySets.joinToString(",")
}
