package cn.draritro.tools.encryption;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The request envelope's MD5 of ts, against the stand-in server's. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Test
    public void md5IsLowerCaseHex() {
        // The standard MD5 of "abc": 32 lower-case hex characters.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.encodeByMD5("abc"));
        // Hashing an existing digest checks that client and StubServer treat hex text identically.
        String ts = Md5Utils.encodeByMD5("1700000000000" + "0123456789");
        assertEquals(StubServer.md5(ts), Md5Utils.encodeByMD5(ts));
    }
}
