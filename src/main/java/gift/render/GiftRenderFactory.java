/*
 * Maps a GiftWidget.GiftType to a fresh renderer; the Webm type uses GiftRenderVideo.
 */
package gift.render;

import com.bralefen.video_render.widget.GiftWidget;

public class GiftRenderFactory {

    public static GiftRenderBase create(GiftWidget.GiftType type) {
        switch (type) {
            case Gift_VideoH264:
                return new GiftRenderH264();
            case Gift_VideoWebm:
                return new GiftRenderVideo();
            case Gift_PngGroup:
                return new GiftRenderPngGroup();
            case Gift_PngList:
                return new GiftRenderPngList();
            default:
                // Any other type throws IllegalArgumentException, and a null type fails earlier
                // with a NullPointerException from the enum switch.
                throw new IllegalArgumentException("known type for " + type);
        }
    }
}
