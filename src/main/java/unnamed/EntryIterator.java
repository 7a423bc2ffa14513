/*
 * Iterates a container's entries with one object that is both the iterator and the current
 * Map.Entry, so each next returns this same instance pointed at the following index. Entry methods
 * read and write the container by index and are allowed only while valid is true; next sets it and
 * remove clears it. A returned entry therefore cannot be kept, because after the next call to next
 * it shows a different entry.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

/** Iterator over the entries that also serves as the current Map.Entry. */
final class EntryIterator implements Iterator, Map.Entry {
   final ArrayBackedMap container;
   /**
    * True between next and remove; every entry accessor checks it.
    */
   boolean valid;
   /**
    * Last index still to visit, fixed at size minus one at construction and lowered by each
    * remove.
    */
   int lastIndex;
   /**
    * Starts at -1 so the first next lands on index 0.
    */
   int index;

   EntryIterator(ArrayBackedMap container) {
      this.container = container;
      this.valid = false;
      this.lastIndex = container.getSize() - 1;
      this.index = -1;
   }

   public final boolean equals(Object object) {
      boolean equal = false;
      if(!this.valid) {
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else if(object instanceof Map.Entry) {
         // Key and value are compared with EqualityHelper against positions offset 0 and offset 1
         // of the current index.
         if(!EqualityHelper.equal(((Map.Entry)object).getKey(), this.container.getEntry(this.index, 0))) {
            return equal;
         }

         if(!EqualityHelper.equal(((Map.Entry)object).getValue(), this.container.getEntry(this.index, 1))) {
            return equal;
         }

         equal = true;
      }

      return equal;
   }

   public final Object getKey() {
      if(!this.valid) {
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
         return this.container.getEntry(this.index, 0);
      }
   }

   public final Object getValue() {
      if(!this.valid) {
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
         return this.container.getEntry(this.index, 1);
      }
   }

   public final boolean hasNext() {
      return this.index < this.lastIndex;
   }

   public final int hashCode() {
      if(!this.valid) {
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
         int valueHash = 0;
         Object key = this.container.getEntry(this.index, 0);
         Object value = this.container.getEntry(this.index, 1);
         int keyHash;
         if(key == null) {
            keyHash = 0;
         } else {
            keyHash = key.hashCode();
         }

         if(value != null) {
            valueHash = value.hashCode();
         }

         // Key hash XOR value hash, with null counting as 0, as the Map.Entry contract defines it.
         return keyHash ^ valueHash;
      }
   }

   public final Object next() {
      ++this.index;
      this.valid = true;
      return this;
   }

   public final void remove() {
      if(!this.valid) {
         throw new IllegalStateException();
      } else {
         // Index steps back and lastIndex shrinks, so the next call reads the removed position
         // again; with three entries (lastIndex 2), removing after the first next leaves index -1
         // and lastIndex 1, and hasNext stays true.
         this.container.removeAt(this.index);
         --this.index;
         --this.lastIndex;
         this.valid = false;
      }
   }

   public final Object setValue(Object value) {
      if(!this.valid) {
         throw new IllegalStateException("This container does not support retaining Map.Entry objects");
      } else {
         return this.container.setValueAt(this.index, value);
      }
   }

   public final String toString() {
      return this.getKey() + "=" + this.getValue();
   }
}
