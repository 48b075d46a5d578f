/*
 * Declares a reader of CPU load, frequency and per-core time figures, plus two plain data holders
 * for its results. CpuStatsFactory supplies instances, and getDiff returns another CpuStats. The
 * nested classes are public-field structs whose only logic is toString.
 */
package cpu.stats;

import java.util.List;

public interface CpuStats {
    CpuStats getDiff();
    float getLoad();
    CpuLoad getCpuLoad();
    CpuTimePercent getCpuTimePercent();
    boolean isValid();
    int getCurrentFreq();
    boolean isAbove(float threshold);
    int getCoreCount();
    void reset();
    CpuInfo getCpuInfo();

    /**
     * Percent figures split into three core tiers (small, middle, big). Each tier has four bands
     * from low to high plus its own sum field, and every field is public and starts at 0.
     */
    final class CpuTimePercent {
        public float smallCoreLow;
        public float smallCoreMidLow;
        public float smallCoreMidHigh;
        public float smallCoreHigh;
        public float smallCoreSum;

        public float middleCoreLow;
        public float middleCoreMidLow;
        public float middleCoreMidHigh;
        public float middleCoreHigh;
        public float middleCoreSum;

        public float bigCoreLow;
        public float bigCoreMidLow;
        public float bigCoreMidHigh;
        public float bigCoreHigh;
        public float bigCoreSum;

        @Override
        public String toString() {
            return "CpuTimePercent{" +
                    "smallCoreLow=" + smallCoreLow +
                    ", smallCoreMidLow=" + smallCoreMidLow +
                    ", smallCoreMidHigh=" + smallCoreMidHigh +
                    ", smallCoreHigh=" + smallCoreHigh +
                    ", smallCoreSum=" + smallCoreSum +
                    ", middleCoreLow=" + middleCoreLow +
                    ", middleCoreMidLow=" + middleCoreMidLow +
                    ", middleCoreMidHigh=" + middleCoreMidHigh +
                    ", middleCoreHigh=" + middleCoreHigh +
                    ", middleCoreSum=" + middleCoreSum +
                    ", bigCoreLow=" + bigCoreLow +
                    ", bigCoreMidLow=" + bigCoreMidLow +
                    ", bigCoreMidHigh=" + bigCoreMidHigh +
                    ", bigCoreHigh=" + bigCoreHigh +
                    ", bigCoreSum=" + bigCoreSum +
                    '}';
        }
    }


    /**
     * Public mutable description of the CPU: name, core count, frequency limits, overall usage,
     * and a per-core history held as nested integer lists.
     */
    final class CpuInfo {
        public String name;
        public int coreCount;
        public int maxFreq;
        public int minFreq;
        public float usage;
        public List<List<Integer>> coreUsageHistory;
        public boolean enabled;
    }
}
