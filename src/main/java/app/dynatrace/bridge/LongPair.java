/*
 * Holds two nullable Longs with value equality. Pairs match only when they are the same class and
 * both fields are equal by Objects.equals, and hashCode mixes the same fields so equal pairs hash
 * alike.
 */
package app.dynatrace.bridge;

import java.util.Objects;

public final class LongPair {
   public Long first;
   public Long second;

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(other != null && this.getClass() == other.getClass()) {
         LongPair pair = (LongPair)other;
         return Objects.equals(this.first, pair.first) && Objects.equals(this.second, pair.second);
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      return Objects.hash(new Object[]{this.first, this.second});
   }
}
