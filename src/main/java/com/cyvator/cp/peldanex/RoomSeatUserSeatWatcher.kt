/*
 * On each user sync update, cancels the pending emoji-clear job of every uid in the job map whose
 * user is no longer in a seat.
 */
package com.cyvator.cp.peldanex

import app.log.AppLogger
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

internal class RoomSeatUserSeatWatcher(
    private val model: PeldaNexViewModel,
    private val jobs: Ref.ObjectRef<HashMap<String, Job?>?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val syncFlow = model.userSyncFlow()
        syncFlow.collect(object : FlowCollector<SyncBeanWrapper<PUser>> {

            override suspend fun emit(syncWrapper: SyncBeanWrapper<PUser>) {
                // The map stays null until the first emoji is shown, so there is nothing to cancel
                // yet.
                if (jobs.element == null) return
                val jobsMap = jobs.element!!
                for ((uid, job) in jobsMap) {
                    // A null bean gives null rather than false, so no job is cancelled for that
                    // update.
                    if (syncWrapper.bean?.isUserInSeat(uid) == false) {
                        AppLogger.log("RoomSeat", "用户下麦取消 job uid:" + uid)
                        job?.cancel()
                    }
                }
            }
        })
    }
}
