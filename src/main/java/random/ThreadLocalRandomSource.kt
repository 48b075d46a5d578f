/*
 * Routes every random draw to the calling thread's ThreadLocalRandom, fetched anew in each method,
 * so each thread uses its own generator.
 */
package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import randombase.PlatformBackedRandom

class ThreadLocalRandomSource : PlatformBackedRandom() {
    /**
     * The instance is never stored, because ThreadLocalRandom.current() must be called on the
     * thread that uses it.
     */
    override fun platformRandom(): Random = ThreadLocalRandom.current()
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
