package db.cache;

/**
 * An entity that {@link ThreadScopedPool} hands out to one thread at a time.
 *
 * @param <T> Entity type.
 */
public class PooledEntity<T> {
    /**
     * The thread that created this entity; only there does {@link ThreadScopedPool#reuse} hand it back.
     */
    public final Thread ownerThread;
    /**
     * Column values, reset to the pool's column names whenever the entity is handed out again.
     */
    public final String[] columnValues;

    /**
     * Cloned so that writing a column value never changes the given names array, which the resets
     * copy from.
     */
    public PooledEntity(String[] columnNames) {
        this.ownerThread = Thread.currentThread();
        this.columnValues = columnNames.clone();
    }
}
