/*
 * Insertion-ordered map kept as a doubly linked list of immutable entries, with lookups done by a
 * linear scan using equals. Every iterator it hands out is registered in a weak map. remove
 * notifies each registered iterator before unlinking the entry, so iteration can carry on across
 * removals. Ascending iterators stop at the tail that existed when they were created. HeadIterator
 * follows next links live, so it also reaches entries added later.
 */
package collect;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressWarnings("unused")
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {

    public Entry<K, V> head;
    public Entry<K, V> tail;
    /**
     * Weak keys let iterators that are no longer referenced drop out of the notification set once
     * they are collected.
     */
    public WeakHashMap<RemovalListener<K, V>, Boolean> iterators = new WeakHashMap<>();
    public int size = 0;

    public interface RemovalListener<K, V> {
        void onNodeRemoved(Entry<K, V> nodeToRemove);
    }

    public static final class Entry<K, V> implements Map.Entry<K, V> {

        public final K key;

        public final V value;

        public Entry<K, V> next;
        public Entry<K, V> prev;

        public Entry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        @Override
        public V setValue(V v) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        /**
         * Equality and hash use both key and value, so an Entry only equals another Entry with an
         * equal key and an equal value.
         */
        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj instanceof Entry) {
                Entry<K, V> entry = (Entry<K, V>) obj;
                return key.equals(entry.key) && value.equals(entry.value);
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }
    }

    @Override
    public final String toString() {
        StringBuilder in = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            in.append(iterator.next().toString());
            if (iterator.hasNext()) {
                in.append(", ");
            }
        }
        in.append("]");
        return in.toString();
    }

    /**
     * Returns the first entry whose key equals the argument, or null after walking the whole list,
     * so cost grows with size.
     */
    public Entry<K, V> findEntry(K key) {
        Entry<K, V> v = head;
        while (v != null) {
            if (v.key.equals(key)) {
                break;
            }
            v = v.next;
        }
        return v;
    }

    public abstract static class BaseIterator<K, V> implements Iterator,
            RemovalListener<K, V> {

        public Entry<K, V> cursor;

        public Entry<K, V> lastEntry;

        /**
         * expectedEnd is the last entry to return. Once next hands it out, the cursor becomes
         * null.
         */
        public BaseIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            lastEntry = expectedEnd;
            cursor = start;
        }

        @Override
        public final boolean hasNext() {
            return cursor != null;
        }

        /**
         * Keeps the cursor and the end valid when an entry is removed. Example for A, B, C with
         * cursor B and end C: removing B moves the cursor to C. Removing C instead moves the end
         * back to B, so next returns B and then stops. When the one entry left to visit is both
         * cursor and end, both are cleared.
         */
        @Override
        public final void onNodeRemoved(Entry<K, V> nodeToRemove) {
            if (lastEntry == nodeToRemove && nodeToRemove == cursor) {
                cursor = null;
                lastEntry = null;
            }
            if (lastEntry == nodeToRemove) {
                lastEntry = stepLeft(lastEntry);
            }
            if (cursor == nodeToRemove) {
                cursor = cursor != lastEntry && lastEntry != null ? stepRight(cursor) : null;
            }
        }

        @Override
        public final Object next() {
            Entry<K, V> result = cursor;
            cursor = cursor != lastEntry && lastEntry != null ? stepRight(cursor) : null;
            return result;
        }

        public abstract Entry<K, V> stepRight(Entry<K, V> cursor);

        public abstract Entry<K, V> stepLeft(Entry<K, V> reference);
    }

    public static final class AscendingIterator<K, V> extends BaseIterator<K, V> {

        public AscendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Entry<K, V> stepRight(Entry<K, V> cursor) {
            return cursor.next;
        }

        @Override
        public final Entry<K, V> stepLeft(Entry<K, V> reference) {
            return reference.prev;
        }
    }

    /**
     * Walks toward the head: stepRight follows prev and stepLeft follows next, so the removal
     * logic in BaseIterator applies unchanged.
     */
    public static final class DescendingIterator<K, V> extends BaseIterator<K, V> {
        public DescendingIterator(Entry<K, V> start, Entry<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public final Entry<K, V> stepRight(Entry<K, V> cursor) {
            return cursor.prev;
        }

        @Override
        public final Entry<K, V> stepLeft(Entry<K, V> stepReference) {
            return stepReference.next;
        }
    }

    /**
     * Has no fixed end: hasNext reads current.next on each call, so entries added after the
     * iterator was created are still returned.
     */
    public final class HeadIterator implements Iterator,
            RemovalListener<K, V> {
        public Entry<K, V> current;
        public boolean beforeStart = true;

        @Override
        public void onNodeRemoved(Entry<K, V> nodeToRemove) {
            // Steps back to the removed entry's prev, which is still linked because remove
            // notifies before unlinking, so next then yields the entry that followed. Removing the
            // head puts the iterator back before the start, so next returns the new head.
            if (nodeToRemove == current) {
                current = current.prev;
                beforeStart = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (beforeStart) {
                return head != null;
            } else {
                return current != null && current.next != null;
            }
        }

        @Override
        public Object next() {
            if (beforeStart) {
                beforeStart = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }

    /**
     * When the key is present, the existing value is returned and left unchanged. Otherwise the
     * pair is appended and null is returned.
     */
    public V putIfAbsent(K key, V v) {
        Entry<K, V> entry = findEntry(key);
        if (entry != null) {
            return entry.value;
        }
        addLast(key, v);
        return null;
    }

    public final Entry<K, V> addLast(K key, V v) {
        Entry<K, V> newEntry = new Entry<>(key, v);
        size++;
        if (tail == null) {
            head = tail = newEntry;
        } else {
            tail.next = newEntry;
            newEntry.prev = tail;
            tail = newEntry;
        }
        return newEntry;
    }

    public V remove(K key) {
        Entry<K, V> entry = findEntry(key);
        if (entry == null) {
            return null;
        }
        size--;
        // Iterators are told before any links change, so they can still follow the removed entry's
        // prev and next. The entry's own links are cleared only afterwards.
        if (!iterators.isEmpty()) {
            for (RemovalListener<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(entry);
            }
        }
        // Removing the head or tail moves that pointer to the neighbour. Removing the only entry
        // leaves both null.
        if (entry.prev != null) {
            entry.prev.next = entry.next;
        } else {
            head = entry.next;
        }
        if (entry.next != null) {
            entry.next.prev = entry.prev;
        } else {
            tail = entry.prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap map = (SafeIterableMap) obj;
        // Sizes are compared first. The walk below then checks entries pairwise in order, so two
        // maps holding the same entries in different orders are not equal.
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null) || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public final int hashCode() {
        // Sum of entry hashes, so the result does not depend on order, even though equals does.
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // Each call registers a new iterator for removal notices. It covers the head through the
        // current tail only.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    public final SafeIterableMap<K, V>.HeadIterator supportedIterator() {
        HeadIterator iterator = new HeadIterator();
        iterators.put(iterator, false);
        return iterator;
    }
}
