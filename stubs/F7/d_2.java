// Stand-in for the Kotlin runtime's random source: one random byte a call.
package F7;

import java.security.SecureRandom;

public class d_2 {
    private final SecureRandom random = new SecureRandom();

    public byte[] a() {
        byte[] bytes = new byte[1];
        random.nextBytes(bytes);
        return bytes;
    }
}
