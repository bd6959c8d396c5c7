/*
 * Four sleep stages with numeric codes 0 to 3; fromCode maps a code back to its stage and returns
 * null for any other value, such as 4.
 */
package app.core;

public enum SleepStage {
    RTSleepStageAwake(0),
    RTSleepStageLightSleep(1),
    RTSleepStageDeepSleep(2),
    RTSleepStageMotionLess(3),
    ;
    int value;

    SleepStage(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SleepStage fromCode(short code) {
        switch (code) {
            case 0: return RTSleepStageAwake;
            case 1: return RTSleepStageLightSleep;
            case 2: return RTSleepStageDeepSleep;
            case 3: return RTSleepStageMotionLess;
            default: return null;
        }
    }
}
