package randombase

import java.util.Random

/**
 * A kotlin.random.Random whose numbers come from a java.util.Random that the subclass supplies
 * (one per call if it likes, as ThreadLocalRandom does).
 */
abstract class PlatformBackedRandom : kotlin.random.Random() {
    abstract fun platformRandom(): Random

    override fun nextBits(bitCount: Int): Int = platformRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    override fun nextInt(): Int = platformRandom().nextInt()
    override fun nextInt(until: Int): Int = platformRandom().nextInt(until)
    override fun nextLong(): Long = platformRandom().nextLong()
    override fun nextBoolean(): Boolean = platformRandom().nextBoolean()
    override fun nextDouble(): Double = platformRandom().nextDouble()
    override fun nextFloat(): Float = platformRandom().nextFloat()
    override fun nextBytes(array: ByteArray): ByteArray = array.also { platformRandom().nextBytes(it) }
}
