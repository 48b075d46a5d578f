package com.cyvator.cp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.cyvator.cp.activity.SplashActivity
import com.gartano.cp.standin.BackendStandIn
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlin.system.exitProcess

/**
 * Starts the app from its launcher activity, prints the texts on screen and saves a PNG of every
 * window, with the backend stand-in answering. Run through StartScreen.main (tools/start.sh);
 * surefire skips it (the name ends in Run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = [35], qualifiers = "w360dp-h640dp-xhdpi")
class StartScreenRun {
    @Test
    fun start() {
        BackendStandIn.start()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val roots = windowRoots()
        roots.forEach { root -> screenTexts(root).forEach { println("screen: $it") } }
        val first = roots.first()
        val bitmap = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (root in roots) {
            // Robolectric does not place windows: a centred one (a dialog) is centred here
            val centred = ((root.layoutParams as? WindowManager.LayoutParams)?.gravity ?: 0) and Gravity.CENTER == Gravity.CENTER
            canvas.save()
            if (centred) canvas.translate((first.width - root.width) / 2f, (first.height - root.height) / 2f)
            root.draw(canvas)
            canvas.restore()
        }
        val out = File(System.getProperty("screenshot.out", "target/start.png"))
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} ${bitmap.width}x${bitmap.height}")
    }
}

/** The root views of all windows on screen, the activity's first, dialogs after it. */
fun windowRoots(): List<View> {
    val global = WindowManagerGlobal.getInstance()
    return global.viewRootNames.mapNotNull { global.getRootView(it) }.filter { it.isShown }
}

/** The texts a person sees in a window: TextViews and Compose texts, in layout order. */
fun screenTexts(root: View): List<String> {
    val texts = ArrayList<String>()
    fun walkSemantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
        node.children.forEach { walkSemantics(it) }
    }
    fun walk(view: View) {
        if (!view.isShown) return
        if (view is ViewRootForTest) walkSemantics(view.semanticsOwner.unmergedRootSemanticsNode)
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
    }
    walk(root)
    return texts
}

/** [view] and every view under it, in layout order. */
fun allViews(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { allViews(view.getChildAt(it)) } else emptyList()

/** The texts of every TextView under [view], shown or not, in layout order. */
fun viewTexts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs the main looper until find gives a value, for at most 30 s. */
fun <T : Any> waitFor(find: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < deadline) {
        find()?.let { return it }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
    return find() ?: throw AssertionError("not reached in 30 s")
}

/** Runs the main looper until done holds, for at most 30 s. */
fun waitUntil(done: () -> Boolean) {
    waitFor { done().takeIf { it } }
}

/** The gallery ignores taps that follow another within a moment (PictureSelector's double-click guard). */
fun pauseAfterTap() = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))

/** The user picks a small image in the gallery that the app opened. */
fun pickImage(): File {
    val file = File.createTempFile("pick", ".png")
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file)
    val listener = com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener
    listener.onResult(arrayListOf(com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(file.absolutePath, "image/png")))
    return file
}

inline fun <reified T : View> findViewOrNull(crossinline match: (T) -> Boolean): T? =
    windowRoots().reversed().asSequence().flatMap { allViews(it) }.filterIsInstance<T>().firstOrNull { it.isShown && match(it) }

/** A view on screen (the topmost window first). */
inline fun <reified T : View> findView(crossinline match: (T) -> Boolean): T = waitFor { findViewOrNull(match) }

object StartScreen {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        System.setProperty("robolectric.bindRealServices", "true")
        if (args.isNotEmpty()) System.setProperty("screenshot.out", args[0])
        val result = JUnitCore.runClasses(StartScreenRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
