/*
 * Carries an exposure event name, its JSON properties and a replaceable typed config.
 */
package app.exposure

import org.json.JSONObject

data class ViewExposureData<Config : ExposureConfig>(
    val eventName: String? = null,
    val properties: JSONObject? = null,
    var config: Config? = null,
)
