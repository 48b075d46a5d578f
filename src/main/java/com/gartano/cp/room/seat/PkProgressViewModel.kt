/*
 * Turns pushed PK room data into stage, result and score flows for the UI, and runs the
 * final-stage vote and vote-list requests. onDataChanged stores each snapshot in progressData. The
 * collector started in init rebuilds the stage list, the result info and the settle value from it,
 * and combine merges the first two into uiState. getPkBlitzVoteList does nothing until
 * setResultShown(true) has been called. Request errors that carry a message are shown as a short
 * toast.
 */
package com.gartano.cp.room.seat

import app.analytics.ToastHelper
import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.gartano.cp.room.seat.bean.PkBlitzVoteBean
import com.gartano.cp.webservice.repository.LivingRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.galdeto.GaldeToBean
import app.galdeto.StageBean

/**
 * PK 进度视图模型
 *
 * 管理房间内与 PK 游戏及进度条相关的业务状态与网络请求，充当 View 层与数据层的中介。
 *
 * @property appApplication 应用上下文。
 */
class PkProgressViewModel(private val appApplication: Application) : AndroidViewModel(appApplication) {

  /**
   * No replay is set, so a value emitted while nobody collects is dropped, and late collectors
   * miss earlier lists.
   */
  private val pkBlitzVoteFlow = MutableSharedFlow<PkBlitzVoteBean?>()

  /** 最后阶段选择事件的只读流，供 UI 层观察。 */
  val pkBlitzVoteState: SharedFlow<PkBlitzVoteBean?> = pkBlitzVoteFlow

  /**
   * First is leftTotal and second is rightTotal, both starting at 0 before any data arrives.
   */
  private val progressFlow = MutableStateFlow(Pair(0, 0))

  /** 左右阵营分数/进度的只读状态流。 */
  val progressState: StateFlow<Pair<Int, Int>> = progressFlow

  private val canVote = MutableStateFlow(false)

  /** 投票成功后置为 `true` 的只读状态流。 */
  val canVoteState: StateFlow<Boolean> = canVote

  /**
   * Gate read only by getPkBlitzVoteList.
   */
  private val resultShown = MutableStateFlow(false)

  /**
   * Source for the init collector; a null value empties the stage list and clears resultInfo.
   */
  private val progressData = MutableStateFlow<GaldeToBean?>(null)

  private val cpList = MutableStateFlow<List<StageBean>?>(null)

  private val resultInfo = MutableStateFlow<CommonInfoBean?>(null)

  /** 合并后的 UI 状态流，包含阶段列表与结果信息。 */
  val uiState: StateFlow<UiStateBean?> =
    combine(cpList, resultInfo) { stages, info -> UiStateBean(stages, info) }
      .stateIn(viewModelScope, SharingStarted.Eagerly, null)

  /**
   * Written both by the init collector and by onPkResultChanged, so the last writer wins.
   */
  private val pkResult = MutableStateFlow(0)

  /** PK 结算结果的只读状态流，参考 [app.galdeto.GaldeToBean.settleLeft]。 */
  val pkResultState: StateFlow<Int> = pkResult

  /**
   * 初始化，订阅 [progressData] 以实时更新 CP 阶段列表与结果信息。
   */
  init {
    viewModelScope.launch {
      progressData.collect { galdeToBean ->
        val blitzStatus = galdeToBean?.blitzBean?.status ?: -1
        val blitzName = galdeToBean?.blitzBean?.name ?: ""
        val blitzEndTime = galdeToBean?.blitzBean?.curStageEndTime ?: 0L
        val status =
          when (blitzStatus) {
            1, 2 -> {
              100
            }

            3 -> {
              1
            }

            4 -> {
              2
            }

            else -> {
              0
            }
          }
        val totalTime = 0L
        val cpBean =
          StageBean(
            name = blitzName,
            totalTime = totalTime,
            endTime = blitzEndTime,
            index = 4,
            status = status,
            showCountDown = blitzStatus == 3,
          )

        // A null or empty stages list yields an empty list with no blitz stage added.
        val list = ArrayList<StageBean>()
        var oriList = galdeToBean?.stages
        if (oriList?.isNotEmpty() == true) {
          list.addAll(oriList)
          // For stages [A, B, C] the size is 3, so the blitz stage goes in at index 2, giving [A,
          // B, blitz, C].
          list.add(oriList.size - 1, cpBean) // 插入到原列表最后一项之前
        }
        cpList.value = list
        resultInfo.value =
          galdeToBean?.let {
            CommonInfoBean(
              currentStageKey = it.currentStageKey,
              endTime = it.endTime,
              totalTime = it.totalTime,
            )
          }

        // Every new snapshot overwrites any value set through onPkResultChanged.
        pkResult.emit(galdeToBean?.settleLeft ?: 0)
      }
    }
  }

  /**
   * 拉取最后 PK 阶段的用户选择列表。
   *
   * 仅在展示结果时发起请求。
   *
   * @param context 用于展示请求结果的 Toast。
   * @param roomId  目标房间的唯一标识。
   */
  fun getPkBlitzVoteList(context: Context, roomId: String) {
    // While results are hidden, no request is made and nothing is emitted.
    if (!resultShown.value) {
      return
    }
    viewModelScope.launch {
      val result = LivingRepository.f0(roomId)
      if (result.isSuccess) {
        val bean = result.data?.toPkBlitzVoteBean()
        // A success without data emits null.
        pkBlitzVoteFlow.emit(bean)
      } else if (!TextUtils.isEmpty(result.errmsg)) {
        ToastHelper.showShortToast(context, result.errmsg ?: "")
      }
    }
  }

  /**
   * 更新 blitz 阶段状态。
   *
   * @param status 新的阶段状态。
   */
  fun updateProgress(status: Int) {
    progressData.update {
      // If no snapshot is stored, the value stays null; if the snapshot has no blitzBean, it is
      // kept unchanged. A changed copy makes the init collector rebuild the stage list.
      progressData.value?.copy(
        blitzBean = progressData.value?.blitzBean?.copy(status = status)
      )
    }
  }

  /**
   * 处理 PK 状态变化的逻辑。
   *
   * 更新 [progressData]，并在有数据时发射阵营数值到 [progressFlow]。
   *
   * @param data 最新的 PK 房间数据。
   */
  fun onDataChanged(data: GaldeToBean?) {
    viewModelScope.launch {
      // Assigning the value wakes the init collector, unless the new snapshot is equal to the
      // current one.
      progressData.value = data
      data?.let { progressFlow.emit(Pair(it.leftTotal, it.rightTotal)) }
    }
  }

  /**
   * 设置是否展示结果。
   *
   * @param shown `true` 表示展示结果。
   */
  fun setResultShown(shown: Boolean) {
    resultShown.value = shown
  }

  /**
   * PK 结果状态变化时调用。
   *
   * @param pkResult 结算结果。
   */
  fun onPkResultChanged(pkResult: Int) {
    // The qualifier selects the property, which the parameter of the same name would otherwise
    // shadow.
    viewModelScope.launch { this@PkProgressViewModel.pkResult.emit(pkResult) }
  }

  /**
   * 最后阶段投票。
   *
   * @param context 用于展示请求结果的 Toast。
   * @param roomId  目标房间的唯一标识。
   */
  fun pkBlitzVote(context: Context, roomId: String) {
    viewModelScope.launch {
      val result = LivingRepository.e0(roomId)
      if (result.isSuccess) {
        // This is the only writer, and it only ever sets true.
        canVote.emit(true)
      } else if (!TextUtils.isEmpty(result.errmsg)) {
        ToastHelper.showShortToast(context, result.errmsg ?: "")
      }
    }
  }
}
