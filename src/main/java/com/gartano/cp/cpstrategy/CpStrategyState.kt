package com.gartano.cp.cpstrategy

/** The "今日CP攻略" widget: shown or not, the partner of the day and the progress towards it. */
data class CpStrategyState(val isShow: Boolean?, val partner: CpStrategyPartner?, val progress: CpStrategyProgress?)

/** The partner of the day, with the companion value a finished strategy adds. */
data class CpStrategyPartner(val companionValue: Long?)

/** How far the day's strategy has come. */
data class CpStrategyProgress(val current: Long?, val total: Long?)
