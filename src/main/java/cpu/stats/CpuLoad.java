package cpu.stats;

/**
 * Busy share of the CPU over a sampling interval, 0..1.
 */
public final class CpuLoad {
    public final float load;

    public CpuLoad(float load) {
        this.load = load;
    }
}
