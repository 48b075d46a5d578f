package res

/** Layout of the app's own toast (a single TextView, [ToastView.message]). */
object ToastLayout {
    @JvmField
    val toast: Int = R.layout.toast
}
