/*
 * Error payload bean pairing a numeric code and message with typed data, with toString listing all
 * three fields.
 */
package com.gartano.cp.webservice.errs

import androidx.annotation.Keep

import com.gartano.cp.webservice.bean.JSONBean

@Keep
class TypedErr<T>(val errNo: Int, val errMsg: String, val data: T) : JSONBean {
    override fun toString(): String {
        return "TypedErr(errNo=$errNo" +
                ",errMsg=$errMsg" +
                ", data=$data" +
                ")"
    }
}
