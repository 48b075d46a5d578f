/*
 * Holds one activity entry that ActivityViewHolder.bind builds from exposure data.
 */
package app.home.feed

data class ActivityItem(
    val image: String,
    val schema: String?,
    val roomModel: String?,
    val sudGame: String?,
    val needNewSchema: Boolean
) {
    /**
     * Prints the type as Activity(...) rather than under its class name, and lists all five
     * fields.
     */
    override fun toString(): String =
        "Activity(image=$image, schema=$schema, roomModel=$roomModel, sudGame=$sudGame, needNewSchema=$needNewSchema)"
}
