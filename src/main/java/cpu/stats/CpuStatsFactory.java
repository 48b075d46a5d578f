/*
 * Returns null for a null Context; otherwise delegates to cpureader.CpuStatsReader.create.
 */
package cpu.stats;

import android.content.Context;

public final class CpuStatsFactory {
    public static CpuStats create(Context context) {
        if (context == null) {
            return null;
        }
        return cpureader.CpuStatsReader.create(context);
    }
}
