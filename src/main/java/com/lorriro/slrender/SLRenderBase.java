/*
 * Base for the native-backed renderers, with a factory that maps an integer type to a concrete
 * renderer and a constructor that takes each instance's index from NativeObject.
 */
package com.lorriro.slrender;

import com.gartano.cp.common.util.Logger2;
import nativebase.NativeObject;

public class SLRenderBase extends NativeObject {
    private static final String LOG_TAG = "a";
    protected int instanceIndex = 0;

    /**
     * Only type 0 is known and yields an SLRenderTogetherGift; every other value returns null, so
     * callers must check for null.
     */
    public static SLRenderBase create(int type) {
        switch (type) {
            case 0:
                return new SLRenderTogetherGift();
            default:
                return null;
        }

    }

    public SLRenderBase() {
        // Runs before any subclass constructor body, so subclasses can already read instanceIndex.
        instanceIndex = NativeObject.nextInstanceIndex();
        Logger2.log(LOG_TAG, "instance idx is " + instanceIndex);
    }
}
