/*
 * Configures file logging: cache directory and subdirectory, retention days, key, file name
 * prefix, an enable flag and an optional extra map, on top of the base settings. The private
 * constructor means build() is the only way to create one. The base no-arg constructor runs first
 * with fixed defaults. The init block then copies the file fields, and applyBuilder replaces the
 * base fields with the builder's values. newLogger passes this config to an XLogPrinter.
 */
package log.config

import app.zlog.XLogPrinter

class FileConfig private constructor(builder: FileConfigBuilder) : BaseConfig() {
    /**
     * This initializer runs before the init block, so applyBuilder later replaces the 0 with the
     * builder's level.
     */
    override var level: Int = 0
    fun newLogger(tag: String): XLogPrinter {
        return XLogPrinter(tag, this)
    }

    override fun toString(): String {
        return "FileConfig(defTag='$defTag', level=$level, depthMethod=$depthMethod, complete=$complete, cacheDir='$cacheDir', cacheDays=$cacheDays, pubkey='$pubkey', nameprefix='$nameprefix')"
    }

    var cacheDir: String
        private set
    var subCacheDir: String
        private set
    var cacheDays: Int
        private set
    var pubkey: String
        private set
    var nameprefix: String
        private set
    /**
     * Kept separately from the inherited logEnabled, though both are copied from the same builder
     * flag.
     */
    var enabled: Boolean
        private set
    var extraPhoneMap: Map<*, *>?
        private set

    class FileConfigBuilder : Builder<FileConfigBuilder>() {
        var cacheDir: String = ""
        var subCacheDir: String = ""
        var cacheDays = 0
        var pubkey : String = ""
        var nameprefix: String = "log"
        /**
         * Has no with-method, so callers set it by assigning the property directly.
         */
        var enabled : Boolean = false
        var extraPhoneMap: Map<*,*>? = null

        fun withNameprefix(nameprefix: String): FileConfigBuilder {
            this.nameprefix = nameprefix
            return this
        }
        fun withPubkey(pubkey: String): FileConfigBuilder {
            this.pubkey = pubkey
            return this
        }
        fun withCacheDays(cacheDays: Int): FileConfigBuilder {
            this.cacheDays = cacheDays
            return this
        }
        fun withCacheDir(cacheDir: String): FileConfigBuilder {
            this.cacheDir = cacheDir
            return this
        }
        fun withSubCacheDir(subCacheDir: String): FileConfigBuilder {
            this.subCacheDir = subCacheDir
            return this
        }
        fun withExtraPhoneMap(extraPhoneMap: Map<*, *>): FileConfigBuilder {
            this.extraPhoneMap = extraPhoneMap
            return this
        }
        fun build(): FileConfig {
            return FileConfig(this)
        }
    }

    init {
        cacheDir = builder.cacheDir
        cacheDays = builder.cacheDays
        pubkey = builder.pubkey
        enabled = builder.enabled
        nameprefix = builder.nameprefix
        subCacheDir = builder.subCacheDir
        extraPhoneMap = builder.extraPhoneMap
        // Runs last, so builder values overwrite the defaults set by the no-arg base constructor.
        applyBuilder(builder)
    }
}
