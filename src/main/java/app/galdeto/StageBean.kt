/*
 * Holds one PK stage's timing and display data. The status checks (1 waiting, 2 ongoing, 100
 * finished) let getRemainingTime pick which time to report.
 */
package app.galdeto

/**
 * 阶段数据
 */
data class StageBean(
    /** 阶段名称 */
    val name: String,
    /** 阶段总时长 */
    val totalTime: Long = 0,
    /** 阶段结束时间 */
    val endTime: Long = 0,
    /** 是否显示分隔条 */
    val showDivider: Boolean = true,
    /** 阶段编号 */
    val index: Int = -1,
    /** 当前阶段编号 */
    val currentStageIndex: Int = -1,
    /** 阶段名称枚举 */
    val key: String = "",
    /** 当前阶段名称枚举 */
    val currentStageKey: String = "",
    /** 阶段状态：1等待、2进行中、100结束 */
    val status: Int = 0,
    /** 是否显示倒计时 */
    val showCountDown: Boolean = false
) {
    val isFinished: Boolean get() = status == 100

    val isWaiting: Boolean get() = status == 1

    val isOngoing: Boolean get() = status == 2

    val isLastStage: Boolean get() = index == 4

    /** 获取阶段的剩余时间，pkTimeLeft 为毫秒 */
    fun getRemainingTime(pkTimeLeft: Long): Long {
        return when {
            // pkTimeLeft is divided by 1000 with integer truncation before subtraction, so 5999 ms
            // gives endTime minus 5.
            isWaiting -> endTime - pkTimeLeft / 1000
            isOngoing -> 0
            else -> totalTime
        }
    }

    companion object
}
