/*
 * Reads the aggregate cpu line of /proc/stat into busy and total jiffy counts and keeps the
 * previous sample, so getDiff can return a new reader holding only the deltas for the interval.
 * create samples once, so the first getDiff already has a baseline. Load, validity and CPU info
 * all come from the current busy and total. Frequencies come from cpu0's cpufreq files, and any
 * unreadable file gives 0.
 */
package cpureader;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import cpu.stats.CpuLoad;
import cpu.stats.CpuStats;

/**
 * CPU statistics from /proc/stat (busy and total jiffies) and the cpufreq files. getDiff reads a
 * new sample and answers for the interval since the previous one.
 */
public final class CpuStatsReader implements CpuStats {
    private long busy;
    private long total;
    private boolean valid;
    /**
     * -1 marks that no earlier sample exists.
     */
    private long lastBusy = -1;
    private long lastTotal = -1;

    private CpuStatsReader(long busy, long total, boolean valid) {
        this.busy = busy;
        this.total = total;
        this.valid = valid;
    }

    public static CpuStats create(Context context) {
        CpuStatsReader reader = new CpuStatsReader(0, 0, false);
        reader.sample();
        return reader;
    }

    private void sample() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/stat"))) {
            String line = br.readLine();
            if (line == null || !line.startsWith("cpu ")) {
                valid = false;
                return;
            }
            // The fields after the cpu label are summed; idle is the fourth number plus the fifth
            // when present. For "cpu 100 10 40 800 50" the sum is 1000, idle is 850 and busy is
            // 150.
            String[] parts = line.trim().split("\\s+");
            long sum = 0;
            for (int i = 1; i < parts.length; i++) sum += Long.parseLong(parts[i]);
            long idle = Long.parseLong(parts[4]) + (parts.length > 5 ? Long.parseLong(parts[5]) : 0);
            // The current counts become the baseline only if a sample was taken before, since
            // total is 0 until then and after reset.
            lastBusy = total > 0 ? busy : -1;
            lastTotal = total > 0 ? total : -1;
            busy = sum - idle;
            total = sum;
            valid = true;
        } catch (Exception e) {
            valid = false;
        }
    }

    @Override
    public CpuStats getDiff() {
        sample();
        // A failed read or a missing baseline gives an invalid, all-zero result; after reset, the
        // first call lands here.
        if (!valid || lastTotal < 0) return new CpuStatsReader(0, 0, false);
        // For example, going from busy 150 of total 1000 to busy 200 of total 1100 gives 50 of
        // 100, a load of 0.5. The result is valid only if total grew.
        return new CpuStatsReader(busy - lastBusy, total - lastTotal, total > lastTotal);
    }

    @Override
    public float getLoad() {
        // Returns 0 when there is no total, so nothing divides by zero.
        return total > 0 ? (float) busy / total : 0f;
    }

    @Override
    public CpuLoad getCpuLoad() {
        return new CpuLoad(getLoad());
    }

    /** Per-cluster shares are not read from /proc; every field stays 0. */
    @Override
    public CpuTimePercent getCpuTimePercent() {
        return new CpuTimePercent();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public int getCurrentFreq() {
        return readInt("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
    }

    @Override
    public boolean isAbove(float threshold) {
        return getLoad() > threshold;
    }

    @Override
    public int getCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    @Override
    public void reset() {
        busy = 0;
        total = 0;
        lastBusy = -1;
        lastTotal = -1;
        valid = false;
    }

    @Override
    public CpuInfo getCpuInfo() {
        CpuInfo info = new CpuInfo();
        info.name = "cpu";
        info.coreCount = getCoreCount();
        info.maxFreq = readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        info.minFreq = readInt("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        info.usage = getLoad();
        info.coreUsageHistory = new ArrayList<List<Integer>>();
        info.enabled = valid;
        return info;
    }

    private static int readInt(String path) {
        try (BufferedReader br = new BufferedReader(new FileReader(path))) {
            String line = br.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
