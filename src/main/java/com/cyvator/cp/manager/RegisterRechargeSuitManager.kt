/*
 * Decides whether to show the register, recharge and novice H5 dialogs, and opens them. The
 * ACTIVITY control JSON is parsed lazily into two cached windows, homeActivity and myActivity.
 * Every check reads these windows and calls parseActivityControl first. Limits are stored per uid
 * in PreferenceStore: the register and recharge dialogs save the day they were shown, and the
 * novice dialog saves the last window type it showed. The register and recharge paths run their
 * check on the IO dispatcher, save the day, and then switch to Main to open the dialog.
 */
package com.cyvator.cp.manager

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.log.AppLogger
import app.log.UserManager
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.common.util.Logger2
import com.gartano.cp.common.util.PreferenceStore
import com.gartano.cp.control.Control
import com.gartano.cp.control.ControlKeyEnum
import com.gartano.cp.control.getControl
import com.gartano.cp.webservice.bean.ActivityEntity
import com.gartano.cp.webservice.bean.NoviceDialogEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lifecycle.ActivityStack
import app.analytics.IntentNavigator
import app.analytics.UrlConfig
import org.json.JSONObject

object RegisterRechargeSuitManager {

	private var homeActivity: ActivityInfo? = null
	private var myActivity: ActivityInfo? = null

	private fun buildRechargeUrl(tab: Int): String {
		val params = hashMapOf<String, String?>()
		params["tab"] = tab.toString()

		// A base URL containing "cp" wraps the real target in its "url" query parameter; for
		// example, "...cp?url=X" yields X. A missing parameter falls back to serviceOpenUrl, and a
		// parse failure leaves the URL unchanged.
		val homeNoviceUrl = homeActivity?.url ?: UrlConfig.serviceOpenUrl
		var baseUrl = homeNoviceUrl
		if (baseUrl.contains("cp")) {
			/**
			 * 取url参数中的值
			 */
			try {
				val uri = Uri.parse(baseUrl)
				baseUrl = uri.getQueryParameter("url") ?: UrlConfig.serviceOpenUrl
			} catch (e: Exception) {
				AppLogger.error("RRSuit", "showRegisterSuitDialog err:${e.message}")
			}
		}
		return IntentNavigator.appendQueryParams(baseUrl, params)
	}

	private suspend fun canShow(key: String): Boolean {
		// New users, and users still in their novice days, never get these dialogs.
		if (DayTracker.isNewUser() || DayTracker.isInNoviceDays()) {
			return false
		}
		parseActivityControl()
		val currentTime = System.currentTimeMillis()
		Logger2.log("RRSuit", "currentTime:${currentTime}, $homeActivity")
		val activity = homeActivity
		// 活动时间内且今天还未展示过才显示
		if (activity != null && activity.beginTime < currentTime && currentTime < activity.endTime) {
			val day = PreferenceStore.getInt(key, -1)
			val curDay = DayTracker.currentDay()
			Logger2.log("RRSuit", "saveDay:${day}, day:${curDay}")
			// The default of -1 means the dialog was never shown, so it differs from any current
			// day.
			return curDay != day
		}
		return false
	}

	private suspend fun parseActivityControl() {
		Logger2.log("RRSuit", "activityBean:$homeActivity")
		// This returns early only when both windows are cached. If either is missing, the control
		// is parsed again, and any window found in the JSON overwrites the cached one.
		if (homeActivity != null && myActivity != null) {
			return
		}

		val c: Control? = getControl(ControlKeyEnum.ACTIVITY)
		c?.let { c1 ->
			val activity: String? = c1.value
			Logger2.log("RRSuit", "activity:$activity")
			if (!TextUtils.isEmpty(activity)) {
				try {
					val activityJo = JSONObject(activity)
					activityJo.optJSONObject("homeActivity")?.let {
						val homeNovice =
							GsonUtils.fromJson(it.toString(), ActivityEntity::class.java)
						// When activityUrl is empty, the home window falls back to serviceOpenUrl,
						// while myActivity falls back to an empty string.
						homeActivity = homeNovice?.let { entity ->
							entity.toActivityInfo(UrlConfig.serviceOpenUrl)
						}
					}
					activityJo.optJSONObject("myActivity")?.let {
						val homeNovice =
							GsonUtils.fromJson(it.toString(), ActivityEntity::class.java)
						myActivity = homeNovice?.let { entity ->
							entity.toActivityInfo("")
						}
					}
				} catch (e: Exception) {
					// Any window assigned before the failure keeps its value.
					AppLogger.error("RRSuit", "parseActivityControl err:${e.message}")
				}
			}
		}
	}

	suspend fun needCheckNoviceDialog(): Boolean {
		parseActivityControl()
		val currentTime = System.currentTimeMillis()

		val myBean = myActivity
		val timeValid = myBean != null && (myBean.beginTime < currentTime
				&& myBean.endTime > currentTime)
		val key = "key_my_novice_dialog" + UserManager.uid

		// A missing type on myActivity is compared as 2. For example, if 2 is stored and the type
		// is null, no dialog is needed.
		val saveType = PreferenceStore.getInt(key, -1)
		Logger2.log("RRSuit", "---timeValid:$timeValid,type:$saveType")
		if (myBean == null || !timeValid) {
			return false
		}

		//类型不同才需要弹窗
		return saveType != (myBean.type ?: 2)
	}

	fun showNoviceDialog(activity: Activity, dialog: NoviceDialogEntity?) {
		Logger2.log("RRSuit", "---")
		val type = dialog?.windowsType
		val windowsLink = dialog?.windowsLink
		if (type == null || windowsLink == null) {
			Logger2.log("RRSuit", "数据不完整$dialog")
			return
		}
		val key = "key_my_novice_dialog" + UserManager.uid
		val saveType = PreferenceStore.getInt(key, -1)
		// The type is saved before the dialog opens, so each window type opens at most once per
		// uid.
		if (type != saveType) {
			PreferenceStore.put(key, type)
			IntentNavigator.openH5Dialog(activity, windowsLink)
		} else {
			Logger2.log("RRSuit", "已弹窗过类型为${saveType}的弹窗")
		}
	}

	fun showRechargeSuitDialog() {
		Logger2.log("RRSuit", "---")
		CoroutineScope(Dispatchers.IO).launch {
			val key = "recharge_suit_show_time" + UserManager.uid
			if (canShow(key = key)) {
				// The day is saved before the top activity is checked, so a missing activity still
				// uses up today's showing.
				PreferenceStore.put(key, DayTracker.currentDay())
				withContext(Dispatchers.Main) {
					ActivityStack.topActivityRef()?.get().let {
						if (it == null) {
							return@withContext
						}
						val homeNoviceUrl = buildRechargeUrl(1)
						IntentNavigator.openH5Dialog(
							it, homeNoviceUrl
						)
					}
				}
			}
		}
	}

	fun showRegisterSuitDialog(context: Context) {
		Logger2.log("RRSuit", "---")
		CoroutineScope(Dispatchers.IO).launch {
			val key = "register_suit_show_time" + UserManager.uid
			if (canShow(key = key)) {
				PreferenceStore.put(key, DayTracker.currentDay())
				withContext(Dispatchers.Main) {
					// Tab 0 selects the register page and tab 1 selects the recharge page.
					val homeNoviceUrl = buildRechargeUrl(0)
					IntentNavigator.openH5Dialog(
						context, homeNoviceUrl
					)
				}
			}
		}
	}

}
