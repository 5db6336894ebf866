/*
 * Tests SafeIterableMap, an insertion-ordered map whose iterators keep working while entries are
 * removed. Each removal adjusts live iterators, so they skip removed entries and never revisit
 * them.
 */
package collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

public class SafeIterableMapTest {

    @Test
    public void keepsFirstValueInInsertionOrder() {
        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        assertNull(map.putIfAbsent("b", 1));
        map.putIfAbsent("a", 2);
        // A duplicate key returns the existing value 1 and keeps it, so toString still shows b=1
        // first.
        assertEquals(Integer.valueOf(1), map.putIfAbsent("b", 3));
        assertEquals("[b=1, a=2]", map.toString());
    }

    @Test
    public void iteratorsSurviveRemovals() {
        SafeIterableMap<String, Integer> map = new SafeIterableMap<>();
        map.putIfAbsent("a", 1);
        map.putIfAbsent("b", 2);
        map.putIfAbsent("c", 3);
        map.putIfAbsent("d", 4);
        Iterator<Map.Entry<String, Integer>> it = map.iterator();
        assertEquals("a", it.next().getKey());
        // b is removed before the iterator reaches it, so the next entry is c.
        map.remove("b");
        assertEquals("c", it.next().getKey());
        map.remove("d");
        // d was the only entry after c, so removing it leaves the iterator finished even though it
        // never returned d.
        assertFalse(it.hasNext());

        Iterator<?> head = map.supportedIterator();
        assertEquals("a", ((Map.Entry<?, ?>) head.next()).getKey());
        // Removing a, which this iterator already returned, does not disturb it; it goes on to c,
        // the last entry left.
        map.remove("a");
        assertEquals("c", ((Map.Entry<?, ?>) head.next()).getKey());
        assertFalse(head.hasNext());
    }
}
