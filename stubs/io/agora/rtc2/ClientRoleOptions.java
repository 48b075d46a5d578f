// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), which needs its native engine and cannot run
// here. Options of a client role change.
package io.agora.rtc2;

public class ClientRoleOptions {
    public int audienceLatencyLevel = 2;

    @Override
    public String toString() {
        return "ClientRoleOptions{audienceLatencyLevel=" + audienceLatencyLevel + "}";
    }
}
