package app.galdeto

// ──────────────────────────────────────────
// Blitz Battle (图鉴对战) Data
// ──────────────────────────────────────────

/**
 * Blitz Battle (图鉴对战) Data
 */
data class BlitzBean(
    /** 用户昵称 */
    val name: String,
    
    /** 图鉴对战状态 */
    val status: Int,
    
    /** 对战总时长 */
    val timeLimit: Long,
    
    /** 当前阶段结束时间 */
    val curStageEndTime: Long,
    
    /** 对战角色 1: 发动奇袭，2：开启救赎，其他：无 */
    val roleLeft: Int,
) {
    /**
     * Only status 3 counts as settled.
     */
    fun isSettled(): Boolean = status == 3
    
    /** 对战角色 */
    val roleText: String
        get() = when (roleLeft) {
            1 -> "发动奇袭"
            2 -> "开启救赎"
            else -> ""
        }
    
    /** 互换后的对战角色 */
    val swappedRoleText: String
        get() = when (roleLeft) {
            // Maps role 1 to role 2's text and back; unknown roles stay empty in both getters.
            1 -> "开启救赎"
            2 -> "发动奇袭"
            else -> ""
        }

    companion object
}
