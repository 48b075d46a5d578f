/*
 * Holds the logging settings shared by every concrete config: default tag, level, call-depth rule,
 * enable and complete flags, printers, and black and white tag lists. A config gets its values in
 * one of two ways. The no-arg constructor uses fixed defaults. The builder constructor copies
 * every field from a Builder. The generic Builder lets a subclass builder chain withLevel and get
 * its own type back.
 */
package log.config

import android.util.Log
import log.config.Config
import printer.BasePrinter
import log.depth.DepthMethod

abstract class BaseConfig : Config {
    var defTag: String
    /**
     * Open so that subclasses can declare their own level; FileConfig does this.
     */
    open var level: Int = 0
    var depthMethod: DepthMethod
    var complete: Boolean
    var printers: Array<BasePrinter>
    var logEnabled: Boolean
    var blackTag: Array<String>
    var whiteTag: Array<String>
    val tag: String get() = defTag

    private constructor(defTag:String, level: Int, method: DepthMethod, enabled:Boolean, complete:Boolean,
                          printers:Array<BasePrinter> = arrayOf(), blackTag:Array<String> = arrayOf(), whiteTag:Array<String> = arrayOf()): super() {
        this.defTag = defTag
        this.level = level
        this.depthMethod = method
        this.logEnabled = enabled
        this.complete = complete
        this.printers = printers
        this.blackTag = blackTag
        this.whiteTag = whiteTag
    }
    /**
     * Defaults are tag "zlog", level 0, logging disabled, not complete, and empty printer and tag
     * arrays.
     */
    constructor(): this("zlog", 0, DepthMethod(), false, false)
    constructor(builder: Builder<*>) : this(
        builder.defTag, builder.level, builder.depthMethod, builder.logEnabled, builder.complete,
        builder.printers, builder.blackTag, builder.whiteTag)

    abstract class Builder<T> {
        var defTag: String = "zlog"
        var level: Int = Log.DEBUG
        var depthMethod: DepthMethod = DepthMethod()
        var complete: Boolean = false
        var logEnabled = false
        var printers: Array<BasePrinter> = arrayOf()
        var blackTag: Array<String> = arrayOf()
        var whiteTag: Array<String> = arrayOf()
        fun withLevel(level: Int): T {
            this.level = level
            // The unchecked cast only holds when T is the builder subclass itself, as in
            // FileConfigBuilder : Builder<FileConfigBuilder>.
            return this as T
        }
    }
}
