package res

/** View ids inside [ToastLayout.toast]. */
object ToastView {
    @JvmField
    val message: Int = R.id.message
}
