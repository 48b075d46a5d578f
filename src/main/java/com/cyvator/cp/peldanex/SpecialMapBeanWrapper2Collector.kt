/*
 * Converts each SyncValue into a SyncBeanWrapper<PUser>. An existing value has its JSON data
 * parsed by GsonUtils into beanEnum's class. A missing value yields a wrapper flagged false with a
 * null bean.
 */
package com.cyvator.cp.peldanex

import android.util.Log
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.sync.SyncValue
import com.cyvator.cp.peldanex.sync.PUser
import com.cyvator.cp.peldanex.sync.SyncBeanEnum
import com.cyvator.cp.peldanex.sync.SyncBeanWrapper
import kotlinx.coroutines.flow.FlowCollector

class SpecialMapBeanWrapper2Collector<T>(private val downstream: FlowCollector<SyncBeanWrapper<PUser>>, private val beanEnum: SyncBeanEnum) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val syncBeanWrapper = (value as SyncValue).let {
            if (it.exists) {
                Log.d("sync", "mapBeanWrapper() called parse,$it")
                // The safe cast turns a parsed object that is not a PUser into null, which happens
                // if beanEnum names a different class.
                val bean = GsonUtils.fromJson<Any>(it.data, beanEnum.beanClass.java) as? PUser
                if (bean == null) Log.e("sync", "faile to parse class $beanEnum,json:${it.data}")
                Log.d("sync", "mapBeanWrapper:$bean")
                // The exists flag stays true even when bean is null after a failed parse, so
                // consumers must test bean itself.
                SyncBeanWrapper(true, bean)
            } else {
                SyncBeanWrapper<PUser>(false, null)
            }
        }
        downstream.emit(syncBeanWrapper)
    }
}
