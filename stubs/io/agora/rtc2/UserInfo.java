// Stand-in for the Agora RTC SDK 4.x (io.agora.rtc2), which needs its native engine and cannot run
// here. A user's uid and account name.
package io.agora.rtc2;

public class UserInfo {
    public int uid;
    public String userAccount;

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", userAccount=" + userAccount + "}";
    }
}
