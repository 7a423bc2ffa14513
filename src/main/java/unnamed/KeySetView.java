/*
 * Presents a map's keys as a Set that reads the ArrayBackedMap directly. Lookup, single removal
 * and arrays use the index methods with offset 0. containsAll, removeAll and retainAll go through
 * the java.util.Map that getMap returns. Adding keys throws UnsupportedOperationException, since a
 * key cannot be added without a value.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class KeySetView implements Set {
   final ArrayBackedMap map;

   KeySetView(ArrayBackedMap map) {
      this.map = map;
   }

   public final boolean add(Object object) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(Collection collection) {
      throw new UnsupportedOperationException();
   }

   public final void clear() {
      this.map.clear();
   }

   public final boolean contains(Object object) {
      boolean found;
      // Membership rests only on indexOfKey; any negative index means the key is absent.
      if(this.map.indexOfKey(object) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   public final boolean containsAll(Collection collection) {
      boolean result;
      check: {
         // Membership here is checked through the Map's containsKey rather than indexOfKey.
         Map backingMap = this.map.getMap();
         Iterator iterator = collection.iterator();

         Object item;
         do {
            // True at the end of the collection, false at the first key not in the map; an empty
            // collection gives true.
            if(!iterator.hasNext()) {
               result = true;
               break check;
            }

            item = iterator.next();
         } while(backingMap.containsKey(item));

         result = false;
      }

      return result;
   }

   public final boolean equals(Object object) {
      return ArrayBackedMap.equalsSet(this, object);
   }

   public final int hashCode() {
      int hash = 0;
      int last = this.map.getSize() - 1;

      // Sums key hashes with null as 0, the hash rule for a Set.
      for(int i = last; i >= 0; --i) {
         Object key = this.map.getEntry(i, 0);
         int keyHash;
         if(key == null) {
            keyHash = 0;
         } else {
            keyHash = key.hashCode();
         }

         hash += keyHash;
      }

      return hash;
   }

   public final boolean isEmpty() {
      boolean empty;
      if(this.map.getSize() == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final Iterator iterator() {
      return new IndexedIterator(this.map, 0);
   }

   public final boolean remove(Object object) {
      // Removes at most one entry, the one at the index indexOfKey reports, together with its
      // value.
      int index = this.map.indexOfKey(object);
      boolean removed;
      if(index >= 0) {
         this.map.removeAt(index);
         removed = true;
      } else {
         removed = false;
      }

      return removed;
   }

   public final boolean removeAll(Collection collection) {
      Map backingMap = this.map.getMap();
      int oldSize = backingMap.size();
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         Object item = iterator.next();
         backingMap.remove(item);
      }

      boolean changed;
      // The result compares map size before and after; removing keys {a, z} from a map holding a
      // and b goes from 2 to 1, so true.
      if(oldSize != backingMap.size()) {
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   public final boolean retainAll(Collection collection) {
      Map backingMap = this.map.getMap();
      int oldSize = backingMap.size();

      // Removal goes through the backing map's key set iterator, so each key the collection lacks
      // is dropped along with its value.
      Iterator iterator = backingMap.keySet().iterator();
      while(iterator.hasNext()) {
         if(!collection.contains(iterator.next())) {
            iterator.remove();
         }
      }

      boolean changed;
      if(oldSize != backingMap.size()) {
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   public final int size() {
      return this.map.getSize();
   }

   public final Object[] toArray() {
      // Offset 0 selects keys.
      return this.map.toArray(0);
   }

   public final Object[] toArray(Object[] array) {
      return this.map.toArray(array, 0);
   }
}
