/*
 * Logcat configuration filled entirely from a LogConfigBuilder through the base builder
 * constructor. newLogger gives a LogcatPrinter tied to this config, and both class and builder are
 * open for extension.
 */
package log.config

import app.zlog.LogcatPrinter

open class LogConfig(builder: LogConfigBuilder) : BaseConfig(builder) {
    override fun toString(): String {
        return "LogConfig(defTag='$defTag', level=$level, depthMethod=$depthMethod, complete=$complete)"
    }

    open fun newLogger(tag: String): LogcatPrinter {
        return LogcatPrinter(tag, this)
    }

    open class LogConfigBuilder : Builder<LogConfigBuilder>() {
        open fun build(): LogConfig {
            return LogConfig(this)
        }
    }
}
