package com.bribenor;

/** The PNG-list gift renderer's frame surface. */
public class PngListSurface extends PngListBaseSurface {
}
