package unnamed;

public final class Pair {
   public final Item first;
   public final Item second;

   public Pair(Item first, Item second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && Pair.class == o.getClass()) {
         Pair other = (Pair)o;
         return this.first.equals(other.first) && this.second.equals(other.second);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // The factor 31 keeps (a, b) and (b, a) from usually colliding.
      return this.first.hashCode() * 31 + this.second.hashCode();
   }

   @Override
   public String toString() {
      // Prints "[a]" when both items are equal, otherwise "[a, b]".
      StringBuilder builder = new StringBuilder("[").append(this.first);
      return OutlinedHelpers.concatToString(builder, this.first.equals(this.second) ? "" : ", " + this.second, "]");
   }
}
