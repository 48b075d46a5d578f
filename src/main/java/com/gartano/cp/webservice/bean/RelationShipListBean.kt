/*
 * Holds a replaceable (var) HashMap from String keys to UserRelationShip values.
 */
package com.gartano.cp.webservice.bean

data class RelationShipListBean(
    var users: HashMap<String, UserRelationShip>
)
