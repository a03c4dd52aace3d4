package cn.draritro.tools.encryption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

/** The request envelope: MD5 of ts, the key sampled from it, AES both ways and against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.encodeByMD5("abc"));
        String ts = Md5Utils.encodeByMD5("1700000000000" + "0123456789");
        assertEquals(StubServer.md5(ts), Md5Utils.encodeByMD5(ts));
    }

    @Test
    public void aesRoundTripsAndMatchesTheServer() throws Exception {
        String key = StubServer.keyFromTs(Md5Utils.encodeByMD5("1700000000000" + "0123456789"));
        assertEquals(16, key.length());
        String text = "{\"user_id\":\"u1\",\"name\":\"玩家\"}";

        String sent = AesUtils.encrypt(text, key);
        assertEquals(text, AesUtils.decrypt(sent, key));
        assertEquals(text, StubServer.decrypt(sent, key));
        assertEquals(text, AesUtils.decrypt(StubServer.encrypt(text, key), key));
    }

    @Test
    public void decryptWithTheWrongKeyGivesNull() {
        String sent = AesUtils.encrypt("hello", "0123456789abcdef");
        assertNull(AesUtils.decrypt(sent, "fedcba9876543210"));
    }
}
