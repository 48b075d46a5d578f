package click

/** Counts taps on a hidden switch: [TAPS] taps turn it on, each earlier tap tells how many remain. */
object CpStatus {
    private const val TAPS = 5
    private var count = 0

    fun countClicks(onFail: (Int) -> Unit, onSuccess: () -> Unit) {
        count++
        if (count < TAPS) {
            onFail(TAPS - count)
        } else {
            count = 0
            onSuccess()
        }
    }
}
