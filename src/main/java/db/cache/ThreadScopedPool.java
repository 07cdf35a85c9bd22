package db.cache;

import android.os.Process;
import android.util.SparseArray;

import com.xiaomi.greendao.AbstractDao;

import java.lang.ref.WeakReference;

/**
 * Caches one pooled entity per thread, keyed by thread ID.
 * <p>
 * Sub-classes should override {@link #createEntity()} method to create database entity.
 *
 * @param <T> Entity type.
 * @param <Q> Pooled entity type.
 */
public abstract class ThreadScopedPool<T, Q extends PooledEntity<T>> {
    /**
     * Shared by every pooled entity this pool hands out; never reassigned after construction.
     */
    public final AbstractDao<T, ?> dao;
    public final String tableName;
    public final String[] columnNames;
    /**
     * Keys are thread IDs; values are weak so an entity nobody holds any more can be collected
     * even while its slot remains.
     */
    public final SparseArray<WeakReference<Q>> threadCache;

    public ThreadScopedPool(AbstractDao<T, ?> dao,
                            String tableName,
                            String[] columnNames) {
        this.dao = dao;
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.threadCache = new SparseArray<>();
    }

    /**
     * Create a new entity.
     *
     * @return new entity.
     */
    public abstract Q createEntity();

    /**
     * @see PooledEntity#ownerThread
     */
    public Q reuse(Q entity) {
        // Only the owner thread may get the same instance back; any other thread gets its own
        // cached entity instead.
        if (Thread.currentThread() == entity.ownerThread) {
            // Called on the owner thread: reset the values and hand the same entity back.
            System.arraycopy(columnNames, 0, entity.columnValues, 0, columnNames.length);
            return entity;
        } else {
            // Called on another thread: use the instance cached for the current thread.
            return getForCurrentThread();
        }
    }

    /**
     * @return the entity cached for the current thread, created if there is none yet.
     */
    public Q getForCurrentThread() {
        int tid = Process.myTid();

        // Fall back to the Java thread ID when myTid() returns 0.
        if (tid == 0) {
            long longTid = Thread.currentThread().getId();

            int convTid = (int) longTid;
            // The cast must round-trip and stay non-negative, since SparseArray keys are ints; an
            // ID above Integer.MAX_VALUE fails here rather than colliding with another thread's
            // slot.
            if (longTid < 0 || longTid > Integer.MAX_VALUE || longTid != convTid) {
                throw new RuntimeException("Cannot handle thread ID: " + longTid);
            } else {
                tid = convTid;
            }
        }

        // Lookup, purge and insert happen under one lock so two threads never both see an empty
        // slot state mid-update.
        synchronized (threadCache) {
            WeakReference<Q> cachedEntityRef = threadCache.get(tid);
            Q cachedEntity = cachedEntityRef == null ? null : cachedEntityRef.get();

            // Covers both a missing slot and a slot whose referent was already collected.
            if (cachedEntity == null) {
                // Remove dead weak references to allow their GC.
                purgeStale();

                cachedEntity = createEntity();
                threadCache.put(tid, new WeakReference<>(cachedEntity));
            } else {
                // A reused entity has its values overwritten with the column names, as in reuse(),
                // before it is handed back.
                System.arraycopy(columnNames, 0, cachedEntity.columnValues, 0, columnNames.length);
            }

            return cachedEntity;
        }
    }

    /**
     * Remove all entries associated with dead weak references to allow them to be collected by GC.
     */
    public void purgeStale() {
        synchronized (threadCache) {
            // Walks backwards so removing an entry does not shift the indices still to be visited.
            for (int i = threadCache.size() - 1; i >= 0; i--) {
                WeakReference<Q> weakRef = threadCache.valueAt(i);

                if (weakRef.get() == null) {
                    threadCache.remove(threadCache.keyAt(i));
                }
            }
        }
    }
}
