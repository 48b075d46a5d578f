/*
 * Account kinds, each carrying the integer code sent as account_type.
 */
package com.gartano.cp.webservice.bean

enum class AccountType (val value: Int){

    COIN(1),
    POINTS(2);


}
