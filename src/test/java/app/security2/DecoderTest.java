package app.security2;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/** Each hidden-string decoder returns on empty input, so the arithmetic helpers give what its state machine needs. */
public class DecoderTest {
    @Test(timeout = 5000)
    public void everyDecoderReturnsOnEmptyInput() {
        byte[] data = {};
        NamedArgs.decode(data, new byte[0]);
        InitializeSdkCoroutine.decode(data, new byte[0]);
        PackageVerifier.decode(data, new byte[0]);
        StartupCoroutine.unscramble(data, new byte[0]);
        assertArrayEquals(new byte[0], data);
    }
}
