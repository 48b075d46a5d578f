package okio

import java.util.concurrent.atomic.AtomicReference

/**
 * A collection of unused segments.
 * This pool is a thread-safe static singleton.
 */
internal object SegmentPool {

  /** The maximum number of bytes to pool per bucket. */
  private const val MAX_SIZE = 64 * 1024

  private val hashBuckets: Array<AtomicReference<Segment?>>

  init {
    // Rounds 2n-1 down to a power of two, so the mask in currentBucket works. For example, 4
    // processors give 7, then 4 buckets; 1 processor gives 1 bucket.
    val bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)
    hashBuckets = Array(bucketCount) { AtomicReference() }
  }

  private val EMPTY = Segment(data = ByteArray(0), pos = 0, limit = 0, shared = false,
      owner = false) /* empty sentinel */

  private fun currentBucket(): AtomicReference<Segment?> {
    val threadHash = Thread.currentThread().id.toInt()
    val hashBucketCount = hashBuckets.size
    return hashBuckets[threadHash and (hashBucketCount - 1)]
  }

  @JvmStatic
  fun take(): Segment {
    val bucket = currentBucket()
    // Swapping in EMPTY locks the bucket. Other threads that see EMPTY skip the pool instead of
    // waiting.
    var first = bucket.getAndSet(EMPTY)
    return when {
      first === EMPTY -> Segment() // Pool currently being modified. Allocate directly.
      first == null -> {
        bucket.set(null)
        Segment() // The pool was empty. Return a new Segment.
      }
      else -> {
        // Take the top segment and replace it with its successor.
        bucket.set(first.next)
        first.next = null
        // The limit held the pool's byte count, so it is reset before the segment is handed out.
        first.limit = 0
        first // Return the first segment.
      }
    }
  }

  @JvmStatic
  fun recycle(segment: Segment) {
    require(segment.next == null && segment.prev == null)
    if (segment.shared) return // This segment cannot be recycled.

    val bucket = currentBucket()
    val first = bucket.getAndSet(EMPTY)
    // The top segment's limit stores the total bytes pooled in this bucket, and 0 means the bucket
    // is empty.
    val firstLimit = first?.limit ?: 0
    when {
      first === EMPTY -> return // Pool currently being modified. Don't wait.
      firstLimit >= MAX_SIZE -> { // Pool is full.
        bucket.set(first)
        return
      }
      else -> {
        segment.next = first
        segment.pos = 0
        // The new top records the running total: the previous total plus one Segment.SIZE.
        segment.limit = firstLimit + Segment.SIZE
        bucket.set(segment) // Replace the bucket's top with this new segment.
      }
    }
  }
}
