/*
 * Shows and removes an overlay window that holds the floating view. show builds the layout params
 * and wraps the binding root in a FloatingParentFrameLayout. It places the window near the right
 * edge at mid-height, adds it to the WindowManager and routes the dismiss and action clicks to the
 * listener. hide removes that frame, and render loads the avatar into the cover image. The
 * attached flag makes repeated show or hide calls do nothing. The binding is inflated once and
 * reused across show/hide cycles.
 */
package cp.floating

import android.content.Context
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import app.resources.R
import app.ui.binding.FloatingBinding
import com.bumptech.glide.Glide
import com.cyvator.cp.peldanex.floating.FloatingParentFrameLayout
import image.ImageLoader

class FloatingViewController(
    private val context: Context,
    private val listener: FloatingListener,
) {
    private var frameLayout: FloatingParentFrameLayout? = null
    private val windowManager by lazy { context.getSystemService(WindowManager::class.java) as WindowManager }
    private val binding by lazy {
        FloatingBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
    }

    interface FloatingListener {
        fun onAction()

        fun onDismiss()
    }

    private var attached = false

    fun show() {
        // The root may still be in a window even when the flag is false, so both are checked.
        if (attached || binding.root.isAttachedToWindow) return

        val root = binding.root

        // 创建WindowManager.LayoutParams对象
        val layoutParams =
            WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                // 悬浮窗类型
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                // 设置窗口标志，不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                // 设置像素模式为半透明
                PixelFormat.TRANSLUCENT,
            )
        // 创建包含绘制区域的FrameLayout
        val frameLayout =
            FloatingParentFrameLayout(context).apply {
                this.setWindowParams(layoutParams)
                this.setWindowManager(windowManager)
                (root.parent as? ViewGroup)?.removeView(root)
                // The reused root may still sit in an earlier frame, so it is detached first,
                // since a view can have only one parent.
                addView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

        // A new frame is made on each show; hide removes whichever one is stored here.
        this.frameLayout = frameLayout

        // 设置布局
        layoutParams.gravity = Gravity.START or Gravity.TOP
        val offsetX = context.resources.getDimensionPixelOffset(R.dimen.floating_offset_x)
        val offsetY = context.resources.getDimensionPixelOffset(R.dimen.floating_offset_y)

        // 悬浮图标尺寸
        val iconSize = context.resources.getDimensionPixelOffset(R.dimen.floating_icon_size)

        val displayMetrics = DisplayMetrics()
        // If defaultDisplay is null the metrics stay zero, and x ends up at -offsetX - iconSize.
        windowManager.defaultDisplay?.getMetrics(displayMetrics)

        // 右侧、垂直居中位置
        layoutParams.x = displayMetrics.widthPixels - offsetX - iconSize
        // Example: height 2400 gives y = 1200, so the window's top edge, not its centre, sits at
        // mid-screen.
        layoutParams.y = (displayMetrics.heightPixels / 2)
        // Overlay windows need the draw-over-apps permission; without it addView throws, and
        // attached stays false.
        windowManager.addView(frameLayout, layoutParams)

        // 设置按钮点击事件监听器
        binding.dismissView.setOnClickListener {
            listener.onDismiss()
        }
        binding.actionView.setOnClickListener {
            listener.onAction()
        }
        Glide.with(context)
            .load(AppCompatResources.getDrawable(context, R.drawable.floating_icon))
            .into(binding.iconView)
        // Set only after every earlier step succeeds, so a failed show can be retried.
        attached = true
    }

    fun hide() {
        if (!attached) {
            return
        }
        frameLayout?.let {
            // Removes the window synchronously, so a show called right after it does not see a
            // stale window.
            windowManager.removeViewImmediate(it)
        }
        attached = false
    }

    fun render(uiState: FloatingUiState) {
        // With an empty avatar nothing is loaded, and the cover keeps whatever image it had.
        uiState.avatar.takeIf { it.isNotEmpty() }?.let { ImageLoader.loadCircle(binding.coverImage, it) }
    }
}
