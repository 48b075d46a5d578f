/*
 * Holds feature data for a user screen, filled by two independent coroutines in viewModelScope.
 * loadCloudControl parses a cloud-control JSON array and keeps the entries whose key matches the
 * store or backpack constant. loadCommonFunctions fetches grouped function items for a uid and
 * publishes them through functionGroups. The two calls are independent and can run in either
 * order, and calling either again overwrites what it stored before.
 */
package com.cyvator.cp.main.user

import androidx.lifecycle.viewModelScope
import com.gartano.cp.common.util.GsonUtils
import com.gartano.cp.control.CommonFunction
import com.gartano.cp.control.ControlKeyEnum
import com.gartano.cp.control.getCloudControlValue
import com.gartano.cp.webservice.bean.FunctionItem
import com.gartano.cp.webservice.bean.UserCentersEntity
import com.gartano.cp.webservice.repository.LivingRepository
import com.gartano.cp.webservice.viewmodel.CPViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MeCommonFeatureViewModel : CPViewModel() {

    private val _store = MutableStateFlow<CommonFunction?>(null)
    private val store: MutableStateFlow<CommonFunction?> = _store

    private val _backpack = MutableStateFlow<CommonFunction?>(null)
    private val backpack: MutableStateFlow<CommonFunction?> = _backpack

    private val _functionGroups = MutableStateFlow<List<List<FunctionItem>>>(emptyList())
    val functionGroups: MutableStateFlow<List<List<FunctionItem>>> = _functionGroups

    fun loadCloudControl() {
        viewModelScope.launch {
            val json = getCloudControlValue(ControlKeyEnum.KEY_COMMON_FUNCTION)
            // An empty string skips parsing, so control stays null, nothing is assigned and any
            // earlier store or backpack value is kept.
            val control = json.takeIf { it.isNotEmpty() }?.let {
                GsonUtils.fromJson(it, Array<CommonFunction>::class.java)
            }
            mLogger.log("loadCloudControl control:$control")
            // Unknown keys are ignored, and if a key appears twice the later entry overwrites the
            // earlier one.
            control?.forEach { item ->
                when (item.key) {
                    KEY_STORE -> _store.value = item
                    KEY_BACKPACK -> _backpack.value = item
                }
            }
        }
    }

    fun loadCommonFunctions(uid: String) {
        viewModelScope.launch {
            val response = LivingRepository.fetchUserCenters(uid)
            // On a failed response or a null body, the previously published groups stay unchanged.
            if (response.isSuccess) {
                val result = response.data as UserCentersEntity?
                if (result != null) {
                    _functionGroups.update { result.list }
                }
            }
        }
    }

    companion object {
        private const val KEY_STORE = "store"
        private const val KEY_BACKPACK = "backpack"
    }
}
