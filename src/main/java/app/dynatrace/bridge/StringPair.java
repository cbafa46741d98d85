/*
 * Holds one key string and its value string; both fields are final.
 */
package app.dynatrace.bridge;

public final class StringPair {
   public final String key;
   public final String value;

   public StringPair(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
