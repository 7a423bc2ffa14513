/*
 * Presents a map's entries as a Set that reads the ArrayBackedMap directly, with no copy. Lookups
 * go through indexOfKey and getEntry, iteration hands out a reused EntryIterator, and addAll
 * writes through put. Single-element add, every form of removal and both toArray methods throw
 * UnsupportedOperationException. The set therefore grows only through addAll and shrinks only
 * through clear or the iterator's remove.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

final class EntrySetView implements Set {
   final ArrayBackedMap map;

   EntrySetView(ArrayBackedMap map) {
      this.map = map;
   }

   public final boolean add(Object object) {
      throw new UnsupportedOperationException();
   }

   public final boolean addAll(Collection collection) {
      // Sizes before and after decide the result, so an addAll that only replaces values of
      // existing keys reports false.
      int oldSize = this.map.getSize();
      Iterator iterator = collection.iterator();

      while(iterator.hasNext()) {
         // Every element must be a Map.Entry; anything else throws ClassCastException.
         Map.Entry entry = (Map.Entry)iterator.next();
         this.map.put(entry.getKey(), entry.getValue());
      }

      boolean changed;
      if(oldSize != this.map.getSize()) {
         changed = true;
      } else {
         changed = false;
      }

      return changed;
   }

   public final void clear() {
      this.map.clear();
   }

   public final boolean contains(Object object) {
      boolean found = false;
      if(object instanceof Map.Entry) {
         Map.Entry entry = (Map.Entry)object;
         // An entry is contained only if its key is found and the stored value equals its value;
         // an object that is not an entry is never contained.
         int index = this.map.indexOfKey(entry.getKey());
         if(index >= 0) {
            Object storedValue = this.map.getEntry(index, 1);
            Object entryValue = entry.getValue();
            found = EqualityHelper.equal(storedValue, entryValue);
         }
      }

      return found;
   }

   public final boolean containsAll(Collection collection) {
      boolean result;
      check: {
         Iterator iterator = collection.iterator();

         Object item;
         // Stops at the first element not contained (false) or at the end of the collection
         // (true), so an empty collection gives true.
         do {
            if(!iterator.hasNext()) {
               result = true;
               break check;
            }

            item = iterator.next();
         } while(this.contains(item));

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

      // Sums each entry's key hash XOR value hash, the Map.entrySet hash rule, so equal maps give
      // equal entry-set hashes.
      for(int i = last; i >= 0; --i) {
         Object key = this.map.getEntry(i, 0);
         Object value = this.map.getEntry(i, 1);
         int keyHash;
         if(key == null) {
            keyHash = 0;
         } else {
            keyHash = key.hashCode();
         }

         int valueHash;
         if(value == null) {
            valueHash = 0;
         } else {
            valueHash = value.hashCode();
         }

         hash += keyHash ^ valueHash;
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
      return new EntryIterator(this.map);
   }

   public final boolean remove(Object object) {
      throw new UnsupportedOperationException();
   }

   public final boolean removeAll(Collection collection) {
      throw new UnsupportedOperationException();
   }

   public final boolean retainAll(Collection collection) {
      throw new UnsupportedOperationException();
   }

   public final int size() {
      return this.map.getSize();
   }

   public final Object[] toArray() {
      throw new UnsupportedOperationException();
   }

   public final Object[] toArray(Object[] array) {
      throw new UnsupportedOperationException();
   }
}
