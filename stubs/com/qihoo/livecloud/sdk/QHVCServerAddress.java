// Stand-in for the Qihoo live-cloud SDK's server address set (com.qihoo.livecloud.sdk), which no
// public registry serves: the schedule, stat, merge, mic, feedback and control URLs.
package com.qihoo.livecloud.sdk;

public class QHVCServerAddress {
    private final String schedule, stat, merge, mic, feedback, control;

    public QHVCServerAddress(String schedule, String stat, String merge, String mic, String feedback, String control) {
        this.schedule = schedule;
        this.stat = stat;
        this.merge = merge;
        this.mic = mic;
        this.feedback = feedback;
        this.control = control;
    }

    public String getSchedule() { return schedule; }
    public String getStat() { return stat; }
    public String getMerge() { return merge; }
    public String getMic() { return mic; }
    public String getFeedback() { return feedback; }
    public String getControl() { return control; }
}
