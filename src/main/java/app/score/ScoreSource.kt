/*
 * Sealed score provider giving a score and icon per seat index.
 */
package app.score

sealed class ScoreSource {
    abstract fun getScore(seatIndex : Int) : Long
    abstract fun getIcon(seatIndex : Int) : Any
}
