/*
 * Supplies the LivingApi by reading the module singleton on every call, not once at creation.
 */
package com.cyvator.cp.peldanex

import api.client.LivingApiModule
import com.gartano.cp.webservice.api.LivingApi

internal object LivingApiSupplier : () -> LivingApi {
    override fun invoke(): LivingApi {
        return LivingApiModule.instance.livingApi
    }
}
