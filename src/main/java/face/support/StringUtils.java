package face.support;

import java.util.Collection;

/**
 * 主要存储一些通用方法，可以直接调用不需处理异常
 * <p>
 */

public class StringUtils {
    /**
     * 判断字符串是否为空白：如果字符串为 null 或者长度为 0 或者字符串仅仅由空格组成时，都会返回
     * true，其他情况则都返回 false
     *
     * @param value 输入的字符串
     * @return 是否空白
     */
    public static boolean isBlank(String value) {
        // trim strips every character up to and including U+0020, so tabs and newlines also count
        // as blank.
        return value == null || "".equals(value.trim());
    }

    /**
     * 集合转字符串
     *
     * @param array     集合数据
     * @param separator 分隔符
     * @param <T>       泛型
     * @return 字符串
     */
    public static <T> String join(Collection<T> array, String separator) {
        // Null elements are skipped without adding a separator, so ["a", null, "b"] joined with
        // "," gives "a,b".
        if (array == null || array.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (T t : array) {
            if (t != null) {
                sb.append(t.toString());
                sb.append(separator);
            }
        }
        
        // delete separator
        int sepidx = sb.lastIndexOf(separator);
        if (-1 != sepidx) {
            sb.delete(sepidx, sb.length());
        }
        
        return sb.toString();
    }
}
