package com.cyvator.cp.peldanex.sync

import com.gartano.cp.webservice.bean.JSONBean

/**
 * Sealed JSONBean base: subclasses must share this package and module.
 */
sealed class SyncBean : JSONBean
