/*
 * Finds the current process name by trying Application.getProcessName, then reflection on
 * ActivityThread, then /proc/self/cmdline, and keeps the latest result in a field.
 */
package app.startup

import android.app.Application
import android.content.Context
import android.text.TextUtils
import java.io.FileInputStream

/**
 * 进程名解析器
 */
object ProcessNameResolver {
    private var cachedProcessName: String? = null
    
    /**
     * 获取进程名
     */
    fun resolveProcessName(context: Context): String? {
        // The cache is used only when non-empty, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        
        // 尝试从 Application 获取
        cachedProcessName = getApplicationProcessName()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        
        // 尝试通过反射获取
        cachedProcessName = getReflectedProcessName()
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName
        }
        
        // 尝试从 /proc/self/cmdline 读取
        cachedProcessName = readProcessNameFromProc()
        return cachedProcessName
    }
    
    /**
     * 通过反射获取进程名
     */
    fun getReflectedProcessName(): String? {
        try {
            val clazz = Class.forName("android.app.ActivityThread",
                false,
                Application::class.java.getClassLoader())
            val method = clazz.getDeclaredMethod("currentProcessName", *arrayOfNulls<Class<*>?>(0))
            method.setAccessible(true)
            // The receiver is null because currentProcessName is static; a null or non-String
            // result falls through to return null.
            val result = method.invoke(null, *arrayOfNulls<Any?>(0))
            if (result is String) {
                return result
            }
        } catch (th: Throwable) {
            // Any failure, including a missing class or method, is printed and yields null.
            th.printStackTrace()
        }
        return null
    }

    /**
     * 从 Application 获取进程名
     */
    fun getApplicationProcessName(): String? {
        return Application.getProcessName()
    }
    
    /**
     * 从 /proc/self/cmdline 读取进程名
     */
    fun readProcessNameFromProc(): String? {
        var fis: FileInputStream? = null
        try {
            fis = FileInputStream("/proc/self/cmdline")
            var len = 0
            val bytes = ByteArray(256)
            var value: Int
            // Copies bytes until the first NUL or the end of the file (read returns -1), keeping
            // at most 256; for "app:remote\0" it yields "app:remote".
            while ((fis.read()
                    .also { value = it }) > 0 && len < 256
            ) {
                bytes[len++] = value.toByte()
            }
            // An empty file or a leading NUL leaves len at 0, so the method returns null.
            if (len > 0) {
                return String(bytes, 0, len, charset("UTF-8"))
            }
        } catch (ignored: Exception) {
        } finally {
            try {
                fis?.close()
            } catch (ignored: Exception) {
            }
        }
        return null
    }
}
