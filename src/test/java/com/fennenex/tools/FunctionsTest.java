/*
 * Tests the text helpers of Functions under Robolectric with a plain Application: number grouping
 * and short forms, countdown and clock texts, template filling, and the server text encoding.
 * setUp fixes the default locale to US before each test and tearDown restores the saved one, so
 * the expected separators hold on any machine and a locale switch inside a test never leaks into
 * the next.
 */
package com.fennenex.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FunctionsTest {

    /**
     * The JVM default locale from before each test, kept so tearDown can put it back.
     */
    private Locale before;

    @Before
    public void setUp() {
        before = Locale.getDefault();
        // Every expected string assumes US grouping: comma for thousands, period for decimals.
        Locale.setDefault(Locale.US);
    }

    @After
    public void tearDown() {
        // Runs even after a failed assertion, which matters because one test switches to Germany
        // partway through.
        Locale.setDefault(before);
    }

    @Test
    public void numbersAreGroupedByTheDeviceLocaleAndShortenedForLargeAmounts() {
        assertEquals("1,234,567", Functions.formatearNumero(1234567));
        assertEquals("-1,200", Functions.formatearNumero(-1200L));
        assertEquals("1,234.5", Functions.formatearNumero(1234.5));
        // Decimals show only when nonzero, so 85.0 prints as "85".
        assertEquals("85", Functions.formatearNumero(85.0));
        assertEquals("1,000", Functions.formatNumber(1000));

        assertEquals("999", Functions.formatearNumeroCorto(999));
        assertEquals("1.5K", Functions.formatearNumeroCorto(1500));
        // Cut, never rounded up: the short text is never more than the amount.
        assertEquals("1.9K", Functions.formatearNumeroCorto(1999));
        // A whole value drops its decimal: 2,000,000 gives "2M", not "2.0M".
        assertEquals("2M", Functions.formatearNumeroCorto(2_000_000));

        Locale.setDefault(Locale.GERMANY);
        // German grouping uses periods, and the short form uses a decimal comma.
        assertEquals("1.234.567", Functions.formatearNumero(1234567));
        assertEquals("1,5K", Functions.formatearNumeroCorto(1500));
    }

    @Test
    public void secondsBecomeCountdownAndClockTexts() {
        // 93784 s is 1 day 2 h 3 min 4 s, and the short form keeps only the two largest units.
        assertEquals("1d 2h", Functions.getFormattedTextFromSecs(93784));
        assertEquals("2h 1m", Functions.getFormattedTextFromSecs(7260));
        assertEquals("2m 5s", Functions.getFormattedTextFromSecs(125));
        assertEquals("0s", Functions.getFormattedTextFromSecs(-5));
        assertEquals("1d 02:03:04", Functions.getFormattedTextFromSecs(93784, true));
        assertEquals("02:03:04", Functions.getFormattedTextFromSecsTorneos(7384));
        assertEquals("33:05", Functions.getFormattedTextFromSecs(1985, false, true));
        // Days fold into the hours: 1 day 2 h becomes 26.
        assertEquals("26:03:04", Functions.getFormattedTextFromSecsChrono(93784));
        // 90061 s = 86400 + 3600 + 60 + 1, which is one each of day, hour, minute and second.
        assertArrayEquals(new int[]{1, 1, 1, 1}, Functions.getFormattedTextFromSecsToInt(90061));
        assertArrayEquals(new String[]{"01", "01", "01", "01"}, Functions.getLeaderboardFormattedTextFromSecs(90061));
        // Takes milliseconds: 125000 ms is 2 min 5 s, and the hour shows only when it is nonzero.
        assertEquals("02:05", Functions.getFormatedTime(125_000));
        assertEquals("1:02:05", Functions.getFormatedTime(3_725_000));
    }

    @Test
    public void templatesAreFilledInOrder() {
        // Each &PARAMn& placeholder is filled by the argument in that position.
        assertEquals("<b>1,000</b> now, 50 a day",
                Functions.replaceText("<b>&PARAM1&</b> now, &PARAM2& a day", "1,000", "50"));
        // Each "$$$" takes the next argument in order.
        assertEquals("Buy Helmet for 300 coins?",
                Functions.replaceText("Buy $$$ for $$$ $$$?", "Helmet", "300", "coins"));
    }

    @Test
    public void theServerEncodingRoundTripsAnyTextAndDependsOnTheKey() {
        String key = "clave-secreta";
        // Covers empty, accented, multi-byte, emoji and form-syntax text.
        String[] texts = {"", "42_1700000000", "Ñandú, camión y pingüino", "日本語 🏈 ✓", "a=1&b=[{\"x\":2}]"};
        for (String text : texts) {
            String encoded = Functions.encriptar_chorizo(text, key);
            // Goes raw into a form body: no '+', '/', '=', '&' or line breaks.
            assertFalse(encoded, encoded.matches(".*[+/=&\\s].*"));
            assertEquals(text, Functions.desencriptarChorizo(encoded, key));
        }
        String plain = "Ñandú 🏈";
        // Different keys give different output, and decoding with the wrong key does not recover
        // the text.
        assertNotEquals(Functions.encriptar_chorizo(plain, "k1"), Functions.encriptar_chorizo(plain, "k2"));
        assertNotEquals(plain, Functions.desencriptarChorizo(Functions.encriptar_chorizo(plain, "k1"), "k2"));
        // Both an empty and a null input decode to an empty string.
        assertEquals("", Functions.desencriptarChorizo("", key));
        assertEquals("", Functions.desencriptarChorizo(null, key));
        // sha1Hash returns lowercase hex, compared here with a fixed digest.
        assertTrue(Functions.sha1Hash("abc").equals("a9993e364706816aba3e25717850c26c9cd0d89d"));
    }
}
