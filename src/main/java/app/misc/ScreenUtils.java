/*
 * Reads the full display width in pixels through the application context's window manager.
 */
package app.misc;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.gartano.cp.common.util.AppContext;

public final class ScreenUtils {

    /**
     * 得到屏幕真实宽度
     */
    public static int getScreenWidth() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        // Returns -1 when no window manager is available, so callers should treat a negative width
        // as unknown.
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // getRealSize reports the whole display, including areas taken by system bars.
        wm.getDefaultDisplay().getRealSize(point);
        return point.x;
    }
}
