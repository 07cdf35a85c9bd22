/*
 * Checks ThreadScopedPool's per-thread hand-out through a subclass that counts createEntity calls.
 * Each thread gets its own entity, reset to the column names whenever it is handed out, and
 * entities the garbage collector reclaims are rebuilt while the dead thread's slot leaves
 * threadCache.
 */
package db.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class ThreadScopedPoolTest {
    private static final String[] COLUMNS = {"id", "name"};

    /**
     * created lets the second test count how many entities the pool had to build.
     */
    private static class Pool extends ThreadScopedPool<Object, PooledEntity<Object>> {
        int created;

        Pool() {
            super(null, "events", COLUMNS);
        }

        @Override
        public PooledEntity<Object> createEntity() {
            created++;
            return new PooledEntity<>(columnNames);
        }
    }

    private final Pool pool = new Pool();

    /**
     * Runs work on a fresh thread and joins it, so the entity it got is visible here and its
     * ownerThread is not the test's thread.
     */
    private PooledEntity<Object> onOtherThread(Supplier<PooledEntity<Object>> work) throws Exception {
        AtomicReference<PooledEntity<Object>> result = new AtomicReference<>();
        Thread thread = new Thread(() -> result.set(work.get()));
        thread.start();
        thread.join();
        return result.get();
    }

    @Test
    public void oneEntityPerThreadResetOnEachHandOut() throws Exception {
        PooledEntity<Object> mine = pool.getForCurrentThread();
        mine.columnValues[1] = "changed";
        assertSame(mine, pool.getForCurrentThread());
        assertEquals("name", mine.columnValues[1]);

        mine.columnValues[0] = "changed";
        assertSame(mine, pool.reuse(mine));
        assertEquals("id", mine.columnValues[0]);

        // reuse of this thread's entity, called from another thread, builds that thread its own
        // entity instead of handing this one across.
        PooledEntity<Object> theirs = onOtherThread(() -> pool.reuse(mine));
        assertNotSame(mine, theirs);
        assertNotSame(Thread.currentThread(), theirs.ownerThread);
    }

    @Test
    public void collectedEntityIsReplacedAndItsSlotPurged() throws Exception {
        WeakReference<PooledEntity<Object>> theirs = new WeakReference<>(onOtherThread(pool::getForCurrentThread));
        WeakReference<PooledEntity<Object>> mine = new WeakReference<>(pool.getForCurrentThread());
        // System.gc is only a request, so it is repeated up to 50 times, 10 ms apart, until both
        // weak references clear.
        for (int i = 0; i < 50 && (mine.get() != null || theirs.get() != null); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(mine.get());
        assertNull(theirs.get());

        pool.getForCurrentThread();
        // Three builds: the two reclaimed entities and the new one. A single threadCache entry
        // means the finished thread's slot was purged.
        assertEquals(3, pool.created);
        assertEquals(1, pool.threadCache.size());
    }
}
