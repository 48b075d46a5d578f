/*
 * Builds an OBS client configuration from a Config, with a 30-second socket timeout, a 10-second
 * connection timeout and the Config's endpoint.
 */
package app.upload

import com.bralefen.uploadobs.obs_store.Config
import com.obs.services.ObsConfiguration as ObsClientConfig

fun Config.createClientConfig(): ObsClientConfig{
    val s3ClientConfig = ObsClientConfig().apply {
        apply {
            setSocketTimeout(30 * 1000)
            setConnectionTimeout(10 * 1000)
            setEndPoint(this@createClientConfig.endpoint)
        }
    }
    return s3ClientConfig
}
