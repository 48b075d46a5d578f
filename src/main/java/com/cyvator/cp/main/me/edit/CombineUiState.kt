package com.cyvator.cp.main.me.edit

//组合两种页面的状态
data class CombineUiState(val userUiState: EditUiState?, val status: Boolean )
