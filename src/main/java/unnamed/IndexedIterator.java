/*
 * Walks a map's keys (offset 0) or values (offset 1) by position, snapshotting the size at
 * construction and lowering it on each remove.
 */
package unnamed;

import java.util.Iterator;

final class IndexedIterator<T> implements Iterator<T> {
   /**
    * Starts at 0 as the int default.
    */
   int index;
   final ArrayBackedMap container;
   boolean canRemove;
   final int offset;
   int size;

   IndexedIterator(ArrayBackedMap container, int offset) {
      this.container = container;
      this.canRemove = false;
      this.offset = offset;
      this.size = container.getSize();
   }

   public final boolean hasNext() {
      return this.index < this.size;
   }

   public final T next() {
      T item = (T)container.getEntry(index, offset);
      ++index;
      canRemove = true;
      return item;
   }

   public final void remove() {
      if(!this.canRemove) {
         throw new IllegalStateException();
      } else {
         // Stepping back first hands removeAt the position of the item just returned, and the next
         // call reads that position again; the lower size keeps hasNext in range.
         --this.index;
         --this.size;
         this.canRemove = false;
         this.container.removeAt(this.index);
      }
   }
}
