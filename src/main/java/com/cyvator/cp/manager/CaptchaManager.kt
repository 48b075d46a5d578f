/*
 * Sets up the device anti-fraud SDK and shows a slide captcha inside a dialog, returning a passed
 * verification to the caller. initAntiFraud configures and creates the SDK. When that succeeds, it
 * registers ServerIdCallback, which reports an event and stores the server-issued id in
 * AppEnvironment. showSmsCaptcha builds the captcha options and keeps the web view and dialog in
 * this object's shared fields. It hands results to CaptchaListener, which reads the shared dialog
 * to dismiss it. destroyCaptchaView clears both fields so a later show starts from empty state.
 */
package com.cyvator.cp.manager

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources.LayoutIds
import app.analytics.ToastHelper
import com.gartano.cp.common.util.AppEnvironment
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.webservice.api.LivingApi
import com.ishumei.sdk.captcha.SimpleResultListener
import com.ishumei.sdk.captcha.SmCaptchaWebView
import com.ishumei.smantifraud.SmAntiFraud
import com.cyvator.cp.user.ad.AdActiveHelper
import org.json.JSONObject
import java.util.UUID

object CaptchaManager {
    val logger = Logger2(CaptchaManager::class.java.simpleName)

    /**
     * Only this object can write it: showSmsCaptcha sets it after a successful init, and a dismiss
     * of the same dialog or destroyCaptchaView clears it. CaptchaListener reads it to close or
     * re-show the dialog.
     */
    var dialog: Dialog? = null
        private set

    /**
     * Holds the web view from the latest showSmsCaptcha call, whether or not its init succeeded,
     * so destroyCaptchaView can release it.
     */
    private var captchaView: SmCaptchaWebView? = null

    fun initAntiFraud(context: Context) {
        val smOption = SmAntiFraud.SmOption();
        smOption.setOrganization("YOUR_ORGANIZATION");
        smOption.setAppId("default");
        smOption.setPublicKey("MIIDLzCCAhegAwIBAgIBMDANBgkqhkiG9w0BAQUFADAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wHhcNMjMxMTA4MTQ0ODM3WhcNNDMxMTAzMTQ0ODM3WjAyMQswCQYDVQQGEwJDTjELMAkGA1UECwwCU00xFjAUBgNVBAMMDWUuaXNodW1laS5jb20wggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCI0dcZmL3Ts9VaTk3z/qSoOgS4ycx+8kNt605/H2v79p0zRLN+laNyeM5mvZqLmvZ1ZAIuK0edbLw2TQTmSaRPIK5nSUIF6Rqt4xRDZ3LSlMJl+2JNDGZt8h4RfTlBAC1bwSEJb4tjehj1j3IlS0zq5lEzs4ZzW7Qtg5NSCLq8NWfPFgB7wA6jdlwbB4TRX4SoGFZyJUUUp/EeWbEB2mGSv4rFfjYUeLqbEFRnON7kB9A7fDb3Bog/KbJhUYB9Z6RSaeFgSi+TC0wbVuGlQWapwpVNGcs61nQmG6z0kUS96sIlRhwzkAEVTeVs5qbI9sHX2ANSWMJ+oje0puq2AvdNAgMBAAGjUDBOMB0GA1UdDgQWBBRFQFooTK615Apy/akgnjRVH7t15TAfBgNVHSMEGDAWgBRFQFooTK615Apy/akgnjRVH7t15TAMBgNVHRMEBTADAQH/MA0GCSqGSIb3DQEBBQUAA4IBAQADk6HyuHhq1wCNLKaWdXrPo932GaQF8e0VuQqnkocsake8CIlQxVUZxYwj6XF9jeG4sZWSGkM5uDdoqltZ2Hdfb8d/JZjKdinRvu9hgwBK68wUCBw125Oq1dXyCJtK+5+po45+U0Jn+sWjacDyCNunn67b8gwVbv22nxYPiDUNBAvSfqxOn+xczmcmUyjdYsDP2B7J/gCvjGR1uO5ibdNs/KNvj1QwuQ8t8yd2EroY3Tz249cIg8C5Exj0N+EeYjN13PHw9bA5ciCuAMzEElSIvX8XMQqIGXUCvAK/rmNe0cWDWaofobXMfDJosnEzMU/gJr08mLPt+bujNryFMKsI");


        // create reports whether the SDK started; the server-id callback is registered only when
        // it did, while the device id is logged in both cases.
        val isSuccess =
            SmAntiFraud.create(context, smOption);

        if (isSuccess) {
            SmAntiFraud.registerServerIdCallback(ServerIdCallback())
        }

        logger.log(isSuccess, SmAntiFraud.getDeviceId())
    }


    /**
     * Receives the server-side id from the SDK once it is available.
     */
    class ServerIdCallback : SmAntiFraud.IServerSmidCallback {
        override fun onSuccess(s: String?) {
            val env = AppEnvironment.Companion
            // Reports the event with the current ad id first, then stores the received id; a null
            // id is saved as an empty string.
            AdActiveHelper.reportEventPush(
                LivingApi.EventPushParam(
                    eventCode = "firling",
                    eventPushData = LivingApi.EventPushParam.FirlingEventPushData(
                        realAdId = env.getInstance().getAdId()
                    )
                )
            )
            env.getInstance().setServerSmid(s.orEmpty())
        }

        override fun onError(i: Int) {

        }
    }


    /**
     * Destroys the view before dropping the references; with nothing shown, both fields are
     * already null and the call changes nothing.
     */
    fun destroyCaptchaView() {
        captchaView?.destroy()
        captchaView = null
        dialog = null
    }

    /**
     * Always returns the new web view, even when init fails. The dialog is created and shown only
     * when initWithOption returns SMCAPTCHA_SUCCESS; any other result code is shown as a toast.
     * callBack runs only for a passing result.
     */
    fun showSmsCaptcha(context: Context, callBack: (JSONObject) -> Unit): SmCaptchaWebView {
        val option = SmCaptchaWebView.SmOption()
        option.setOrganization("YOUR_ORGANIZATION");
        option.setAppId("default");
        option.setMode("slide");
        option.setChannel(AppEnvironment.getInstance().getChannel());

        option.setTipMessage("向右滑动滑块完成验证")

        // A fresh random id is generated on every call, so each captcha shown gets its own uuid.
        option.setCaptchaUuid(UUID.randomUUID().toString());

        // Extra options passed through setExtOption: the language and a JSON style object for the
        // font, title and slide-bar colours.
        val m = HashMap<String, Any>()
        m["lang"] = "en"

        m["style"] = JSONObject(
            """{
  "customFont": { 
    "name": "Walsheim",
    "url": "http://castatic.fengkongcloud.com/pr/v1.0.4/assets/GT-Walsheim-Pro-Bold.ttf"
  },
  "fontFamily": "Arial",
  "fontWeight": 600,
  "withTitle": true,
  "headerTitle": "验证",
  "hideRefreshOnImage": false,
  "slideBar": {
    "color": "#141C30",
    "successColor": "#FFF",
    "showTipWhenMove": true,
    "process": {
      "border": "none",
      "background": "#F3F8CE",
      "successBackground": "#25BC73",
      "failBackground": "#F5E0E2"
    },
    "button": {
      "boxShadow": "none",
      "color": "#333",
      "background": "#03DAC5",
      "successBackground": "#FF03DAC5",
      "failBackground": "#ED816E"
    }
  }
}"""
        )

        option.setExtOption(m)

        val webView: SmCaptchaWebView = SmCaptchaWebView(context)

        // Stored before init so the view can still be destroyed if init fails.
        captchaView = webView


        val result: Int? = webView.initWithOption(option, CaptchaListener(callBack))

        if (SmCaptchaWebView.SMCAPTCHA_SUCCESS == result) {
            logger.log("load sms captcha success")
            val successSm = webView
            logger.log("successSm", successSm)
            successSm?.let {
                dialog = Dialog(context)
                // The identity check keeps a dismiss of an older dialog from clearing a newer one
                // that has since replaced it in the field.
                dialog?.setOnDismissListener { d -> if (dialog === d) dialog = null }
                val contentView =
                    LayoutInflater.from(context).inflate(LayoutIds.captchaDialog, null)

                // The web view is attached only if the inflated root is a ViewGroup; otherwise the
                // dialog shows the layout without the captcha.
                if (contentView is ViewGroup) {
                    contentView.addView(it)
                }

                dialog?.setContentView(contentView)

                dialog?.show()
            }


        } else {
            logger.log("load sms captcha failed", result)
            ToastHelper.showShortToast(context, "$result")
        }

        return webView
    }

    class CaptchaListener(private val callBack: (JSONObject) -> Unit) :
        SimpleResultListener() {
        /**
         * Dismisses only a dialog that is still showing, then lets the base listener handle the
         * close.
         */
        override fun onCloseWithContent(content: JSONObject?) {
            logger.log(content)

            if (dialog?.isShowing == true) {
                dialog?.dismiss()
            }

            super.onCloseWithContent(content)
        }

        override fun onErrorWithContent(content: JSONObject?) {
            logger.log(content)

            super.onErrorWithContent(content)
        }

        override fun onReadyWithContent(content: JSONObject?) {

            super.onReadyWithContent(content)
        }

        override fun onSuccessWithContent(content: JSONObject?) {
            logger.log(content)

            // For example, content {"pass":true} dismisses the dialog and calls callBack, while
            // {"pass":false} or null content is only logged and the dialog stays open.
            if (content?.optBoolean("pass") == true) {
                if (dialog?.isShowing == true) {
                    dialog?.dismiss()
                }

                callBack(content)
            }

            super.onSuccessWithContent(content)
        }

        override fun onInitWithContent(content: JSONObject?) {
            logger.log(content)

            logger.log(content)

            // Re-shows an existing dialog that is hidden; when the dialog is null the comparison
            // yields null rather than false, so nothing happens.
            if (dialog?.isShowing == false) {
                dialog?.show()
            }

            super.onInitWithContent(content)
        }
    }


}
