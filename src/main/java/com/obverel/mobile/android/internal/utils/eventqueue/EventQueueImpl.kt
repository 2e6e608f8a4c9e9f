/*
 * Keeps tracker events in an in-memory map keyed by a random UUID, mirrors the whole map as JSON
 * in a file under the app's files directory, and delivers events through EventSender. Construction
 * creates the cache directory, schedules loading of saved events, and waits for remote config
 * before installing process lifecycle hooks. add stores and persists an event and can send it at
 * once, retrying earlier FAILED events afterwards. Each send removes the event on success or on a
 * 400..599 error code, marks it FAILED on any other error, then rewrites the file. Flushes also
 * happen when the queue grows past maxSize, when events grow older than the configured seconds,
 * and on a periodic timer between ON_START and ON_STOP.
 */
package com.obverel.mobile.android.internal.utils.eventqueue

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.gson.reflect.TypeToken
import com.obverel.mobile.android.Ope
import com.obverel.mobile.android.external.exception.OpeException
import com.obverel.mobile.android.internal.utils.Logger
import com.obverel.mobile.android.internal.utils.ObjectToStringConverter
import com.obverel.mobile.android.internal.utils.async.AsyncManager
import com.obverel.mobile.android.internal.utils.eventqueue.EventQueue.EventWrapper
import com.obverel.mobile.android.internal.utils.remoteconfig.RemoteConfigProvider
import com.obverel.mobile.android.internal.utils.tracker.Event
import com.obverel.mobile.android.internal.utils.tracker.EventSender
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.UUID

internal class EventQueueImpl(
    private val context: Context,
    private val eventSender: EventSender,
    private val asyncManager: AsyncManager,
    private val remoteConfigProvider: RemoteConfigProvider,
) : EventQueue {

    /**
     * Holds the same instance that getQueue returns, so outside callers see and can change it
     * directly.
     */
    private var queuedEvents = mutableMapOf<String, EventWrapper>()
    private val converter = ObjectToStringConverter()

    private var cacheDir: File? = null

    companion object {
        private const val FILE_NAME = "event_queue"
        private const val EVENT_CACHE_DIR = "OnePlusX_event_cache"
    }

    init {
        // create events cache directory
        kotlin
            .runCatching {
                cacheDir = File(context.filesDir, EVENT_CACHE_DIR)
                cacheDir?.let {
                    if (!it.exists()) it.mkdirs()
                }
            }.onFailure { Logger.e(it) }

        // Runs after the directory is created so getFile can create the queue file inside it.
        loadPendingRequests()

        // When tracking is not allowed once config is ready, stopTimer halts any periodic dispatch
        // instead of installing lifecycle hooks.
        remoteConfigProvider.listeners.add(
            object : RemoteConfigProvider.ReadyListener {
                override fun onReady() {
                    if (isSdkEnabled()) {
                        setupLifecycleListener()
                    } else {
                        asyncManager.stopTimer()
                    }
                }
            },
        )
    }

    /**
     * If queue was changed then check if cache limit is exceeded.
     * If so, then send events.
     */
    private fun checkExceedCacheSize() {
        remoteConfigProvider.remoteConfig?.queueDispatchConfig?.maxSize?.let {
            // For example, with maxSize 50 a 51st entry flushes every event with skipCacheChecks
            // true, so the saves those sends trigger do not run this check again.
            if (queuedEvents.size > it) sendPendingEvents(true)
        }
    }

    /**
     * Check if cached events has expired
     */
    private fun checkTimeExpire() {
        remoteConfigProvider.remoteConfig?.queueDispatchConfig?.seconds?.let { seconds ->
            if (seconds > 0) {
                kotlin.runCatching {
                    val currentTime = System.currentTimeMillis()
                    queuedEvents.forEach {
                        // Integer division truncates: an event stamped 90,500 ms ago gives 90,
                        // which is sent when seconds is 60.
                        val diffTime = (currentTime - it.value.event.timeStamp) / 1000 // into seconds
                        if (diffTime > seconds) {
                            send(it.key, it.value, true)
                        }
                    }
                }.onFailure { Logger.e(it, "check cache expire") }
            }
        }
    }

    /**
     * A newline is appended after every line, including the last, so the returned text always ends
     * with one.
     */
    private fun convertStreamToString(inputStream: InputStream): String {
        val stringBuilder = StringBuilder()
        BufferedReader(InputStreamReader(inputStream)).use { reader ->
            reader.forEachLine {
                stringBuilder.append(it).append('\n')
            }
        }
        return stringBuilder.toString()
    }

    /**
     * Removal runs later through asyncManager, after the caller returns; the callback gets the
     * removed wrapper, or null if the uuid was not queued.
     */
    private fun dequeue(
        uuid: String,
        callback: ((EventQueue.EventWrapper?) -> Unit)? = null,
    ) {
        asyncManager.runAsync {
            val v = queuedEvents.remove(uuid)
            callback?.invoke(v)
        }
    }

    /**
     * Overwrites any entry with the same uuid, which is how send replaces a wrapper with its
     * FAILED copy.
     */
    private fun enqueue(
        uuid: String,
        event: EventWrapper,
    ) {
        asyncManager.runAsync {
            queuedEvents[uuid] = event
        }
    }

    /**
     * An empty file is created on first use; both callers wrap this in runCatching, so a failed
     * create is only logged.
     */
    private fun getFile(): File {
        val file = File(cacheDir, FILE_NAME)
        if (file.exists()) {
            return file
        } else {
            file.createNewFile()
            return file
        }
    }

    private fun loadPendingRequests() {
        asyncManager.runAsync {
            kotlin.runCatching {
                readFromFile()?.let {
                    // putAll lets a saved entry replace an in-memory one with the same uuid;
                    // expired saved events are then sent at once.
                    queuedEvents.putAll(it)
                    checkTimeExpire()
                }
            }.onFailure {
                Logger.e(it, "EventQueue error loading saved events")
            }
        }
    }

    /**
     * Method to load events queue from disk(cache)
     */
    @VisibleForTesting
    internal fun loadEventsFromDisk(): Map<String, EventWrapper>? {
        // Reads the file synchronously and leaves queuedEvents unchanged.
        return readFromFile()
    }

    private fun readFromFile(): Map<String, EventWrapper>? {
        var result: Map<String, EventWrapper>? = null
        runCatching {
            FileInputStream(getFile()).use {
                val json = convertStreamToString(it)
                // The TypeToken keeps the full generic map type at runtime so the converter can
                // build EventWrapper values.
                val t = object : TypeToken<Map<String, EventWrapper?>>() {}.type
                result = converter.formString(json, t)
            }
        }.onFailure { e ->
            Logger.e(e)
        }
        // Stays null on any read or parse error, which loadPendingRequests treats as nothing to
        // load.
        return result
    }

    /**
     * Flush paths pass true so that saving after their sends does not start another size-based
     * flush.
     */
    private fun saveToDisk(skipCacheChecks: Boolean = false) {
        asyncManager.runAsync {
            kotlin.runCatching {
                if (!skipCacheChecks) {
                    checkExceedCacheSize()
                }
                writeToFile(queuedEvents)
            }.onFailure {
                Logger.e(it, "EventQueue save to disk error")
            }
        }
    }

    private fun send(
        uuid: String,
        eventWrapper: EventWrapper,
        skipCacheChecks: Boolean = false,
    ) {
        // The event is left in the queue unchanged, so a later flush can still send it.
        if (!isSdkEnabled()) {
            Logger.d("sdk disabled. Skip sending event: $uuid")
            return
        }
        asyncManager.runAsync {
            Logger.d("EventQueue send event $uuid")

            val result =
                runCatching {
                    eventSender.sendEventSync(eventWrapper.event)
                }.onFailure { e ->
                    val r = (e as? OpeException)?.errorCode
                    // An errorCode of 503 drops the event for good; an exception without an
                    // OpeException error code keeps it as FAILED for a later retry.
                    if (r != null && r in 400..599) {
                        // When any 4- or 5-range error. Cancel request & remove from queue.
                        dequeue(uuid)
                        saveToDisk(skipCacheChecks)
                        // Leaves the async block so the saveToDisk below does not run a second
                        // time.
                        return@runAsync
                    } else {
                        enqueue(
                            uuid,
                            eventWrapper.copy(
                                state = EventQueue.State.FAILED,
                            ),
                        )
                        Logger.d("EventQueue error send event $uuid")
                    }
                }

            if (result.isSuccess) {
                Logger.d("EventQueue success send event $uuid")
                dequeue(uuid)
            }
            // Persists after a success or a retriable failure alike.
            saveToDisk(skipCacheChecks)
        }
    }

    private fun setDispatchTime() {
        remoteConfigProvider.remoteConfig?.queueDispatchConfig?.seconds?.let {
            if (it > 0 && isSdkEnabled()) {
                // reset call timer before scheduling with the configured interval
                asyncManager.stopTimer()
                // The configured seconds value is passed as the timer period; zero or a negative
                // value starts no timer.
                asyncManager.runPeriodically(
                    {
                        sendPendingEvents(false)
                    },
                    it,
                )
            }
        }
    }

    private fun setupLifecycleListener() {
        // Observers are added on the main thread, which AndroidX Lifecycle requires.
        asyncManager.runOnMainThread {
            ProcessLifecycleOwner.get().lifecycle.addObserver(
                object : LifecycleEventObserver {
                    override fun onStateChanged(
                        source: LifecycleOwner,
                        event: Lifecycle.Event,
                    ) {
                        asyncManager.runAsync {
                            if (isSdkEnabled()) {
                                if (event == Lifecycle.Event.ON_START) {
                                    // Returning to the foreground first sends events that aged
                                    // past the limit while the app was in the background.
                                    checkTimeExpire()
                                    setDispatchTime()
                                } else if (event == Lifecycle.Event.ON_STOP) {
                                    asyncManager.stopTimer()
                                }
                            }
                        }
                    }
                },
            )
        }
    }

    /**
     * FileOutputStream truncates the file, so each write replaces the whole saved queue with the
     * current map.
     */
    private fun writeToFile(map: Map<String, EventWrapper>) {
        kotlin.runCatching {
            val file = getFile()
            val json: String = converter.toString(map)
            FileOutputStream(file).use {
                it.write(json.toByteArray())
            }
        }.onFailure { e ->
            Logger.e(e)
        }
    }

    override fun add(
        event: Event,
        sendImmediately: Boolean,
    ) {
        asyncManager.runAsync {
            val uuid = UUID.randomUUID().toString()
            Logger.d("EventQueue add event $uuid")
            // IN_PROGRESS marks an event sent right away; PENDING ones wait for a flush.
            val state = if (sendImmediately) EventQueue.State.IN_PROGRESS else EventQueue.State.PENDING
            val eventWrapper =
                EventWrapper(
                    event,
                    state,
                )
            enqueue(uuid, eventWrapper)
            // Saving before sending keeps the event on disk if the process dies mid-send; this
            // save also runs the size check.
            saveToDisk()

            if (sendImmediately) {
                send(uuid, eventWrapper)

                // filterValues returns a snapshot, so FAILED events are collected once and each
                // gets one more send attempt.
                val skipState = queuedEvents.filterValues { it.state == EventQueue.State.FAILED }
                if (skipState.isNotEmpty()) {
                    Logger.d("EventQueue send failed events ${skipState.size}")
                    skipState.forEach {
                        send(it.key, it.value)
                    }
                }
            }
        }
    }

    override fun getQueue(): MutableMap<String, EventWrapper> {
        return queuedEvents
    }

    override fun sendPendingEvents(skipCacheChecks: Boolean) {
        // Gates on Ope.isEnabled, while each send also checks Ope.canTrack, so events stay queued
        // when either fails.
        if (!Ope.isEnabled()) {
            Logger.d("SDK disabled. Event won't send")
            return
        }

        Logger.d("EventQueue will send ${queuedEvents.size} pending events")
        // Sends every queued entry whatever its state, including PENDING, IN_PROGRESS and FAILED.
        queuedEvents.forEach {
            send(
                it.key,
                it.value,
                skipCacheChecks,
            )
        }
    }

    private fun isSdkEnabled(): Boolean {
        // Shared gate for sending, lifecycle handling and timer scheduling.
        return Ope.canTrack()
    }
}
