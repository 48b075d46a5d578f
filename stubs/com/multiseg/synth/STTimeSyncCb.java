// Stand-in for the multi-segment player's native time-sync callback (com.multiseg.synth), which no
// public registry serves: the native core calls it to line segments up in time; the stand-in core
// plays one segment at a time and makes no calls on it.
package com.multiseg.synth;

public interface STTimeSyncCb {
}
