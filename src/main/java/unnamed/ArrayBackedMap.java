/*
 * Provides the shared base for map views over storage addressed by position. Subclasses answer
 * size, key and value lookup, read, write and removal by index, and the entry, key and value views
 * call these methods instead of holding data of their own. The three view fields are left for
 * subclasses to fill. equalsSet and the toArray helpers give the views Set equality and array
 * copies.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.Set;

abstract class ArrayBackedMap<K, V> {
   EntrySetView entrySet;
   KeySetView keySet;
   ValuesView values;

   /**
    * The same object is equal; otherwise other must be a Set of equal size whose items are all in
    * set. A ClassCastException or NullPointerException from containsAll counts as not equal.
    */
   public static <T> boolean equalsSet(Set<T> set, Object other) {
      boolean result;
      if(set != other) {
         notEqual: {
            if(other instanceof Set) {
               Set otherSet = (Set)other;
               boolean equal = true;

               try {
                  if(set.size() != otherSet.size() || !set.containsAll(otherSet)) {
                     break notEqual;
                  }
               } catch (ClassCastException e) {
                  result = false;
                  return result;
               } catch (NullPointerException e) {
                  result = false;
                  return result;
               }

               return equal;
            }

            result = false;
            return result;
         }

         result = false;
         return result;
      }

      result = true;
      return result;
   }

   protected abstract int getSize();

   protected abstract int indexOfKey(Object key);

   /** Returns the key (offset 0) or the value (offset 1) at the given index. */
   protected abstract Object getEntry(int index, int offset);

   protected abstract V setValueAt(int index, V value);

   protected abstract void removeAt(int index);

   protected abstract void put(K key, V value);

   public final Object[] toArray(int offset) {
      int size = this.getSize();
      Object[] result = new Object[size];

      for(int i = 0; i < size; ++i) {
         result[i] = this.getEntry(i, offset);
      }

      return result;
   }

   public final <T> T[] toArray(T[] array, int offset) {
      int size = this.getSize();
      Object[] result;
      if(array.length < size) {
         // A too-small array is replaced by a new one of the same component type, sized exactly to
         // the map.
         result = (Object[])Array.newInstance(array.getClass().getComponentType(), size);
      } else {
         result = array;
      }

      for(int i = 0; i < size; ++i) {
         result[i] = this.getEntry(i, offset);
      }

      if(result.length > size) {
         // When the caller's array has room left, the slot after the last element is set to null,
         // as Collection.toArray does.
         result[size] = null;
      }

      return (T[])result;
   }

   protected abstract void clear();

   protected abstract int indexOfValue(Object value);

   protected abstract Map<K, V> getMap();
}
