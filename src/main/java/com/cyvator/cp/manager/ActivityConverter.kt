package com.cyvator.cp.manager

import com.gartano.cp.common.util.TimeUtil
import com.gartano.cp.webservice.bean.ActivityEntity

/**
 * 将网络层的 ActivityEntity 转换为 ActivityInfo
 * @param defaultUrl 当 activityUrl 为空时的兜底地址
 * @return 转换后的 ActivityInfo
 */
fun ActivityEntity.toActivityInfo(defaultUrl: String): ActivityInfo {
	// Times are converted to epoch millis for comparison with System.currentTimeMillis.
	return ActivityInfo(
		beginTime = TimeUtil.parseMillis(this.beginTime),
		endTime = TimeUtil.parseMillis(this.endTime),
		url = this.activityUrl?.takeIf { it.isNotEmpty() } ?: defaultUrl,
		type = this.type
	)
}
