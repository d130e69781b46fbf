/*
 * Holds a pair of seek points with value semantics: equality and hash depend on both points, and
 * the text form shows the second point only when it differs from the first.
 */
package unnamed;

public final class SeekPoints {
   public final SeekPoint first;
   public final SeekPoint second;

   public SeekPoints(SeekPoint first, SeekPoint second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && SeekPoints.class == o.getClass()) {
         SeekPoints other = (SeekPoints)o;
         return this.first.equals(other.first) && this.second.equals(other.second);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      return this.first.hashCode() * 31 + this.second.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("[").append(this.first);
      // When both points are equal, an empty suffix is passed, so the second point is left out of
      // the text.
      return OutlinedHelpers.concatToString(builder, this.first.equals(this.second) ? "" : ", " + this.second, "]");
   }
}
