/*
 * Pairs one score with its icon, which may be any type.
 */
package app.score

data class ScoreItem(
    val score: Long,
    val icon: Any
)
