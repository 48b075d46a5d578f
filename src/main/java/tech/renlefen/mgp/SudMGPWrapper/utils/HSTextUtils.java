/*
 * Text helpers for chat input, edit fields and integer checks; filterEmptyInputChatContent passes
 * non-empty text to replaceEmptyLineEnd, and the other methods stand alone.
 */
package tech.renlefen.mgp.SudMGPWrapper.utils;

import android.text.Editable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理文本的工具类
 */
public class HSTextUtils {

    /**
     * 过滤空输入的聊天内容
     */
    public static String filterEmptyInputChatContent(String content) {
        // Null and empty text come back unchanged.
        if (content == null || content.isEmpty()) {
            return content;
        }

        content = replaceEmptyLineEnd(content);
        return content;
    }

    public static String getText(EditText editText) {
        Editable editable = editText.getText();
        if (editable != null) {
            return editable.toString();
        }
        return null;
    }

    /**
     * 验证是否为整数 正负
     *
     * @param str 判断字符串
     * @return boolean
     */
    public static boolean isInteger(String str) {
        // The sign is optional and digits may number zero or more, so an empty string or a lone
        // sign also matches, while "1.5" does not.
        String expression = "^[-\\+]?[\\d]*$";
        Pattern pattern = Pattern.compile(expression);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    public static String replaceEmptyLineEnd(String input) {
        if (input == null) {
            return null;
        }
        // A trailing \n is stripped before a trailing \r, so "hi\r\n" first becomes "hi\r" and
        // then "hi".
        String result = input.replaceAll("\\n$", "").replaceAll("\\r$", "");
        return result;
    }
}
