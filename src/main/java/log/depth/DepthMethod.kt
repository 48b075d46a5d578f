/*
 * Value type for how many stack frames to skip at the head and tail, plus a tag list. equals,
 * hashCode and toString treat the array by content, so two instances with equal elements compare
 * equal.
 */
package log.depth

class DepthMethod(
     /**
      * 获取方法调用栈深度时，头部要跳过的层数。0表示当前方法
      */
     val start: Int = 0,
     /**
      * 获取方法调用栈深度时，尾部要跳过的层数
      */
     val end: Int = 10,
     val whiteTag: Array<String> = arrayOf()) {

    val tag: Array<String> get() = whiteTag

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as DepthMethod
        if (start != other.start) return false
        if (end != other.end) return false
        if (!whiteTag.contentEquals(other.whiteTag)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = start
        result = 31 * result + end
        // Uses the same three fields as equals; for the defaults 0, 10 and an empty array, 31*0+10
        // = 10, then 31*10+1 = 311.
        result = 31 * result + whiteTag.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "DepthMethod(start=$start, end=$end, whiteTag=${whiteTag.contentToString()})"
    }
}
