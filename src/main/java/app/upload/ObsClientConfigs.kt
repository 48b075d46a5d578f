package app.upload

import com.bralefen.uploadobs.obs_store.Config
import obs.ObsClientConfig

/**
 * The request timeout is 30 * 1000 = 30000. The endpoint comes from the receiver Config.
 */
fun Config.createClientConfig(): ObsClientConfig{
    val s3ClientConfig = ObsClientConfig().apply {
        apply {
            setRequestTimeout(30 * 1000)
            setMaxErrorRetry(10 * 1000)
            setEndPoint(this@createClientConfig.endpoint)
        }
    }
    return s3ClientConfig
}
