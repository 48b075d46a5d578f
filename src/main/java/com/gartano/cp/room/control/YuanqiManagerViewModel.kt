package com.gartano.cp.room.control

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import api.client.LivingApiModule
import com.gartano.cp.webservice.EntityApp
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The energy (元气值) manager: the users on the seats with their values. A row's button resets
 * that user; in edit mode rows are picked (the header picks all) and the picked users are reset
 * together.
 */
class YuanqiManagerViewModel(val roomId: String, app: Application) : AndroidViewModel(app) {
    private val api = LivingApiModule.instance.livingApi

    private val itemsFlow = MutableStateFlow<List<YuanqiValueUserBean>>(emptyList())
    val items: StateFlow<List<YuanqiValueUserBean>> = itemsFlow

    private val loadingFlow = MutableStateFlow(false)
    /** True while a request runs. */
    val loading: StateFlow<Boolean> = loadingFlow

    private val editableFlow = MutableStateFlow(false)
    val editable: StateFlow<Boolean> = editableFlow

    private var job: Job? = null

    fun loadValues() = run {
        val result = EntityApp.apiCall { api.linkUsers(roomId) }
        if (result.isSuccess) itemsFlow.value = result.data?.list.orEmpty().mapNotNull(::toYuanqiValueUser)
    }

    /** In edit mode picks or drops the row; otherwise resets that user's value. */
    fun onValueChange(index: Int) {
        val item = itemsFlow.value.getOrNull(index) ?: return
        if (editableFlow.value) {
            itemsFlow.value = itemsFlow.value.mapIndexed { i, it -> if (i == index) it.copy(select = !it.select) else it }
        } else {
            reset(listOf(item.uid))
        }
    }

    /** Enters edit mode; asked again while in it, picks every row. Leaving drops the picks. */
    fun setEditable(editable: Boolean) {
        if (editable && editableFlow.value) {
            itemsFlow.value = itemsFlow.value.map { it.copy(select = true) }
        } else {
            editableFlow.value = editable
            if (!editable) itemsFlow.value = itemsFlow.value.map { it.copy(select = false) }
        }
    }

    /** Resets the picked users. */
    fun submit() = reset(itemsFlow.value.filter { it.select }.map { it.uid })

    /** Stops the request that runs. */
    fun cancel() {
        job?.cancel()
        loadingFlow.value = false
    }

    private fun reset(uids: List<String>) = run {
        if (uids.isEmpty()) return@run
        EntityApp.apiCall { api.c1(roomId, uids.joinToString(",")) }
        loadValues()
    }

    private fun run(block: suspend () -> Unit) {
        job = viewModelScope.launch {
            loadingFlow.value = true
            try { block() } finally { loadingFlow.value = false }
        }
    }
}
