package gift.render;

import android.content.Context;
import android.os.Handler;

import com.bribenor.H264BaseSurface;

/** The h264 gift renderer's video surface. */
class H264Surface extends H264BaseSurface {
    H264Surface(Context context, Handler handler) {
        super(context, handler);
    }
}
