// Stand-in for the Qihoo video-cloud SDK's remux layout entry (com.qihoo.videocloud.model), which
// no public registry serves: where one stream goes in the remuxed picture.
package com.qihoo.videocloud.model;

public class RemuxLayoutParam {
    public int x;
    public int y;
    public int width;
    public int height;
}
