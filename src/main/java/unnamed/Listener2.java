/*
 * Contract for setting an ExifDataBuilder callback and reading state, count, timestamp and index.
 */
package unnamed;

public interface Listener2 {
   void setCallback(ExifDataBuilder value);

   CacheHost getState();

   int getCount();

   long getTimestamp();

   int getIndex();
}
