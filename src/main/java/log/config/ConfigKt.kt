/*
 * Overwrites every BaseConfig field on an existing config with the builder's values, replacing
 * whatever an earlier constructor set.
 */
package log.config

fun BaseConfig.applyBuilder(builder: BaseConfig.Builder<*>) {
    defTag = builder.defTag
    level = builder.level
    depthMethod = builder.depthMethod
    logEnabled = builder.logEnabled
    complete = builder.complete
    printers = builder.printers
    blackTag = builder.blackTag
    whiteTag = builder.whiteTag
}
