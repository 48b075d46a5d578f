/*
 * Base for widget sets kept in a TreeSet ordered by layer, then index, then hash code; widgets
 * equal in all three count as one entry.
 */
package app.render

import app.live.widget.Widget
import java.util.Comparator
import java.util.TreeSet

abstract class TargetSurfaceSet {
    private val comparator = Comparator<Widget> { o1, o2 -> compareWidgets(o1, o2) }
    val widgets = TreeSet(comparator)

    private fun compareWidgets(o1: Widget, o2: Widget): Int {
        return if (o1.layer == o2.layer) {
            if (o1.index == o2.index) {
                o1.hashCode().compareTo(o2.hashCode())
            } else {
                o1.index.compareTo(o2.index)
            }
        } else {
            o1.layer.compareTo(o2.layer)
        }
    }
}
