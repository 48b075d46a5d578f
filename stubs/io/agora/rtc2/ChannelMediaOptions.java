// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), which needs its native engine and cannot run
// here. Only the option this project sets.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Boolean autoSubscribeAudio;
}
