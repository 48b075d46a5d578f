// Stand-in for the face-verification SDK's log levels (com.dtf.face.log), which no public registry
// serves.
package com.dtf.face.log;

public enum RecordLevel {
    LOG_INFO,
    LOG_ERROR
}
