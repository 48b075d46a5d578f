/*
 * Wraps one nullable Int cmd; unlike the other beans it does not implement JSONBean.
 */
package com.gartano.cp.webservice.bean

data class UploadLogEntity(
       val cmd : Int?
)
