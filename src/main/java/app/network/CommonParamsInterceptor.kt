/*
 * Appends device, user, app and network parameters to every OkHttp request URL and adds a token
 * cookie header. buildExtraInfo gathers a per-request snapshot: trimmed user id, timestamp in
 * seconds, random number, ids and network type. That snapshot feeds both the plain query
 * parameters and the guid computed by Security.init. The request is then rebuilt with the new URL
 * and headers and passed on down the chain.
 */
package app.network

import android.os.Build
import android.text.TextUtils
import app.log.UserManager
import com.gartano.cp.common.util.AppContext
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.DeviceInfo
import com.bralefen.utils.ExtraInfo
import com.bralefen.utils.Security
import finder.DeviceIdentity
import network.NetworkUtils
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class CommonParamsInterceptor : Interceptor {

    fun buildExtraInfo(): ExtraInfo {
        // Unix time in whole seconds, e.g. 12345678 ms becomes 12345.
        val time = System.currentTimeMillis() / 1000
        // A value in [0, 1), sent as its decimal string, so requests within the same second still
        // differ.
        val rand = Math.random()
        var uid: String = UserManager.uid ?: ""

        // Trims leading and trailing characters up to and including space, so control characters
        // go too; a null uid has already become empty.
        uid = uid.trim { it <= ' ' }

        val extraInfo = ExtraInfo()
        extraInfo.userid = uid
        extraInfo.deviceId = AppEnvironment.getInstance().deviceId
        extraInfo.network = NetworkUtils.getNetworkType(AppContext.context())
        extraInfo.version = AppEnvironment.getInstance().version
        extraInfo.rand = rand.toString()
        extraInfo.time = time.toString()
        extraInfo.oaid = AppEnvironment.getInstance().oaid
        return extraInfo
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.url.newBuilder()
        val headerBuilder = request.newBuilder()

        val ei = buildExtraInfo()
        // build url query param
        builder.addQueryParameter("platform", "android")
        builder.addQueryParameter("deviceid", ei.deviceId)
        builder.addQueryParameter("network", ei.network)
        builder.addQueryParameter("rand", ei.rand)
        builder.addQueryParameter("time", ei.time)
        builder.addQueryParameter("userid", ei.userid)
        builder.addQueryParameter("version", ei.version)
        builder.addQueryParameter("channel", AppEnvironment.getInstance().channel())
        builder.addQueryParameter("netspeed", "1024")
        // guid is computed from the same ExtraInfo whose deviceid, rand, time and userid are sent
        // beside it.
        builder.addQueryParameter(
            "guid",
            Security.init(
                AppContext.context(),
                ei,
                "YOUR_GUID_SECRET"
            )
        )
        builder.addQueryParameter("smid", AppEnvironment.getInstance().smid)
        builder.addQueryParameter("device", Build.DEVICE)
        builder.addQueryParameter("devicebrand", Build.BRAND)
        builder.addQueryParameter("devicemanufacturer", Build.MANUFACTURER)
        builder.addQueryParameter("model", DeviceInfo.model)
        builder.addQueryParameter("androidversion", Build.VERSION.RELEASE)
        // did and m2 both carry the same did value, and only when it is non-empty.
        if (!TextUtils.isEmpty(DeviceIdentity.did())) {
            builder.addQueryParameter("did", DeviceIdentity.did())
            builder.addQueryParameter("m2", DeviceIdentity.did())
        }
        builder.addQueryParameter("oaid", ei.oaid)
        builder.addQueryParameter("_isola", AppEnvironment.getInstance().isola)

        // build cookie
        val reqBuilder = request.headers.newBuilder()
        // add keeps any existing Cookie header and appends a second one.
        reqBuilder.add("Cookie", "token=${UserManager.token}");

        // request.newBuilder() keeps the method and body, so only the URL and headers are
        // replaced.
        return chain.proceed(
            request.newBuilder()
                .url(builder.build())
                .headers(reqBuilder.build())
                .build()
        )
    }
}
