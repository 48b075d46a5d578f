// Stand-in for the Qihoo live-cloud player SDK (not served by any registry): the display a player
// draws into. Only the members the app implements.
package com.qihoo.livecloud.play.callback;

public interface ILiveCloudDisplay {
    void setHandle(long handle);

    void startRender();

    void stopRender();
}
