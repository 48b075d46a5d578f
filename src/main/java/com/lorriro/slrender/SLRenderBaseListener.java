/*
 * Empty marker type for objects passed as listeners to the renderers' native open.
 */
package com.lorriro.slrender;

public interface SLRenderBaseListener {
}
