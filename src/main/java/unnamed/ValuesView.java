/*
 * Presents a map's values as a Collection that reads the ArrayBackedMap directly. Value lookup
 * uses indexOfValue, and removing a value removes its whole entry. Iteration and arrays use the
 * index methods with offset 1. Adding values throws UnsupportedOperationException.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

final class ValuesView implements Collection {
   final ArrayBackedMap map;

   ValuesView(ArrayBackedMap map) {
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
      if(this.map.indexOfValue(object) >= 0) {
         found = true;
      } else {
         found = false;
      }

      return found;
   }

   public final boolean containsAll(Collection collection) {
      boolean result;
      check: {
         Iterator iterator = collection.iterator();

         Object item;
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
      return new IndexedIterator(this.map, 1);
   }

   public final boolean remove(Object object) {
      // Removes the entry at the index indexOfValue reports, so each call removes at most one
      // entry, even for a value stored under several keys.
      int index = this.map.indexOfValue(object);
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
      int size = this.map.getSize();
      boolean changed = false;

      for(int i = 0; i < size; ++i) {
         if(collection.contains(this.map.getEntry(i, 1))) {
            // After removeAt, i steps back and size drops so position i is checked again; with
            // values [a, b, c] and collection {a, b}, a is removed at i=0, then b at i=0, then c
            // stays, and the result is true.
            this.map.removeAt(i);
            --i;
            --size;
            changed = true;
         }
      }

      return changed;
   }

   public final boolean retainAll(Collection collection) {
      int size = this.map.getSize();
      boolean changed = false;

      for(int i = 0; i < size; ++i) {
         if(!collection.contains(this.map.getEntry(i, 1))) {
            // Same index adjustment as removeAll, keeping only values the collection contains.
            this.map.removeAt(i);
            --i;
            --size;
            changed = true;
         }
      }

      return changed;
   }

   public final int size() {
      return this.map.getSize();
   }

   public final Object[] toArray() {
      // Offset 1 selects values.
      return this.map.toArray(1);
   }

   public final Object[] toArray(Object[] array) {
      return this.map.toArray(array, 1);
   }
}
