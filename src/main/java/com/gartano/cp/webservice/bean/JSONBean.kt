/*
 * Marker interface that makes every bean implementing it Java Serializable.
 */
package com.gartano.cp.webservice.bean

import java.io.Serializable

interface JSONBean : Serializable
