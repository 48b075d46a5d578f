/*
 * Keeps one LiveData per event name in a process-wide cache. Two maps record which lifecycle
 * owners observe which events, and the reverse. Each observer is wrapped in a StickyObserver,
 * which compares the LiveData's set count at registration with later counts. Because of that, a
 * value set before registration reaches the observer only when it observes as sticky and a sticky
 * value exists. When an owner is destroyed, its registrations are removed, and an event left with
 * no owners is dropped from the cache.
 */
package app.analytics

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 说明：Sticky Live Data Registry功能类
 */
object StickyLiveDataRegistry {
    /**
     * Entries are created on demand by getStickyLiveData and removed only in onOwnerDestroyed.
     */
    private val liveDataCache: MutableMap<String, StickyLiveData<*>> = ConcurrentHashMap()
    /**
     * Event name to its observing owners; lifecycleMap is the inverse index from owner to event
     * names.
     */
    private val ownersMap: ConcurrentHashMap<String, CopyOnWriteArrayList<LifecycleOwner>> =
        ConcurrentHashMap()
    private val lifecycleMap: ConcurrentHashMap<LifecycleOwner, CopyOnWriteArrayList<String>> =
        ConcurrentHashMap()

    /**
     * The contains check keeps an event listed once per owner even when the owner observes it
     * several times.
     */
    private fun addEvent(eventName: String, owner: LifecycleOwner) {
        val set = eventsOf(owner)
        if (!set.contains(eventName)) {
            set.add(eventName)
        }
    }

    private fun addOwner(eventName: String, owner: LifecycleOwner) {
        val set = ownersOf(eventName)
        if (!set.contains(owner)) {
            set.add(owner)
        }
    }

    /**
     * Creates and stores an empty list on first lookup, so even a read adds the owner to
     * lifecycleMap.
     */
    private fun eventsOf(owner: LifecycleOwner): CopyOnWriteArrayList<String> {
        var list = lifecycleMap[owner]
        if (list == null) {
            list = CopyOnWriteArrayList()
            lifecycleMap[owner] = list
        }
        return list
    }

    private fun ownersOf(eventName: String): CopyOnWriteArrayList<LifecycleOwner> {
        var list = ownersMap[eventName]
        if (list == null) {
            list = CopyOnWriteArrayList()
            ownersMap[eventName] = list
        }
        return list
    }

    /**
     * The cast is unchecked, so every caller of one event name must use the same T.
     * getStickyLiveData<Int>("a") followed by get("a") returns the same instance, now typed as
     * String.
     */
    fun <T> getStickyLiveData(eventName: String): StickyLiveData<T> {
        var liveData = liveDataCache[eventName] as StickyLiveData<T>?
        if (liveData == null) {
            liveData = StickyLiveData(eventName)
            liveDataCache[eventName] = liveData
        }
        return liveData
    }

    /**
     * The forms callers use without a type argument: every such event carries its own name as a
     * String value.
     */
    @JvmName("getStickyStringLiveData")
    fun getStickyLiveData(eventName: String): StickyLiveData<String> = getStickyLiveData<String>(eventName)

    fun get(eventName: String): StickyLiveData<String> = getStickyLiveData<String>(eventName)

    fun with(eventName: String): StickyLiveData<String> = getStickyLiveData<String>(eventName)

    fun channel(eventName: String): StickyLiveData<String> = getStickyLiveData<String>(eventName)

    fun stickLiveData(eventName: String): StickyLiveData<String> = getStickyLiveData<String>(eventName)

    class StickyLiveData<T>(private val eventName: String) : LiveData<T>() {
        var stickyValue: T? = null
            private set

        var version: Int = 0
            private set

        fun postSticky(value: T) {
            stickyValue = value
            postValue(value)
        }

        fun post(value: T) {
            postValue(value)
        }

        /**
         * 说明：观察数据变化并管理生命周期
         */
        fun observeSticky(
            owner: LifecycleOwner,
            observer: Observer<in T>,
            isSticky: Boolean
        ) {
            // The destroy callback is added only while the owner is absent from lifecycleMap. This
            // check must therefore run before addEvent, which inserts the owner. In the opposite
            // order the callback would never be registered.
            super.observe(owner, StickyObserver(this, observer, isSticky))
            addOwner(eventName, owner)
            if (!lifecycleMap.containsKey(owner)) {
                owner.lifecycle
                    .addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                        this.onOwnerDestroyed(
                            owner,
                            source,
                            event
                        )
                    })
            }
            addEvent(eventName, owner)
        }

        /**
         * 说明：观察数据变化并管理生命周期
         */
        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            observeSticky(owner, observer, false)
        }

        // postValue also reaches setValue on the main thread, so version counts every value,
        // posted or set.
        override fun setValue(value: T) {
            version++
            super.setValue(value)
        }

        /**
         * 说明：Owner 销毁时清理该 Owner 关联的事件
         */
        private fun onOwnerDestroyed(
            owner: LifecycleOwner,
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // On destroy, every event this owner observed that no other owner still observes is
            // dropped from the cache. A later
            // getStickyLiveData then returns a fresh instance with version 0.
            if (event == Lifecycle.Event.ON_DESTROY) {
                // Only the first event an owner observed registers this callback, so the loop
                // below must clean up all of the owner's events, not just eventName.
                val owners = ownersOf(
                    eventName
                )
                owners.remove(source)

                val events = eventsOf(
                    owner
                )
                for (event in events) {
                    val eventOwners = ownersMap[event]
                    eventOwners?.remove(owner)
                    if (eventOwners.isNullOrEmpty()) {
                        liveDataCache.remove(event)
                        ownersMap.remove(event)
                    }
                }
                lifecycleMap.remove(owner)
            }
        }
    }

    class StickyObserver<T>(
        private val liveData: StickyLiveData<T>,
        private val observer: Observer<in T>,
        private val isSticky: Boolean
    ) : Observer<T> {
        private var lastVersion: Int

        init {
            this.lastVersion = liveData.version
        }

        override fun onChanged(t: T) {
            // Example: version is 3 at registration. LiveData replays its current value, and since
            // 3 >= 3 it passes only to a sticky observer with stickyValue set. The next setValue
            // makes version 4; that value is delivered and lastVersion becomes 4.
            if (lastVersion >= liveData.version) {
                // 粘性数据且已有值时，分发
                if (isSticky && liveData.stickyValue != null) {
                    observer.onChanged(t)
                }
                return
            }
            lastVersion = liveData.version
            observer.onChanged(t)
        }
    }
}
