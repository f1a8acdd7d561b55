/*
 * Stores entries in the inherited linked structure and indexes each key to its node in the entries
 * HashMap, so contains, findNode and getEntry look keys up through that index; put and remove
 * update both together.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Linked entry map with an additional HashMap index from key to node for direct lookup.
 */
public class ObjectMap extends LinkedEntryMap {

    public HashMap entries;

    public ObjectMap() {
        entries  = new HashMap();
    }

    public Map.Entry getEntry(Object key) {
        if (contains(key)) {
            // The cast holds because put stores only nodes returned by addNode.
            LinkedEntryMap.LessonData node = (LinkedEntryMap.LessonData) entries.get(key);
            return node.link;
        } else {
            return null;
        }
    }

    @Override
    public Object remove(Object key) {
        Object rc = super.remove(key);
        // Clearing the index after super removes the node stops contains and getEntry from still
        // reporting the key.
        entries.remove(key);
        return rc;
    }

    public boolean contains(Object key) {
        return entries.containsKey(key);
    }

    @Override
    public Object put(Object key, Object value) {
        LinkedEntryMap.LessonData node = findNode(key);
        // An existing key keeps its old value: put returns that value, adds no node and leaves the
        // index unchanged.
        if (node != null) {
            return node.value;
        }
        node = addNode(key, value);
        entries.put(key, node);
        return null;
    }

    @Override
    public LinkedEntryMap.LessonData findNode(Object key) {
        return (LinkedEntryMap.LessonData) entries.get(key);
    }

}
