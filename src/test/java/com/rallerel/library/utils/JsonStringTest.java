/*
 * Checks the JSON, string, time, coordinate, hex, digest and Base64 helpers by feeding fixed
 * inputs and asserting exact outputs, including what comes back for malformed JSON, missing keys,
 * empty text and null. The Gson and fastjson subjects are checked mostly by round trips, so each
 * writer must agree with its matching reader rather than with fixed JSON text.
 */
package com.rallerel.library.utils;

import static com.rallerel.library.utils.StringUtils.*;
import static org.junit.Assert.*;

import com.alibaba.fastjson.JSONObject;
import com.rallerel.library.utils.json.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonStringTest {
    public static class P { public String name; public int age; }

    @Test
    public void getJsonStringReadsKeysWithDefaults() {
        JsonUtils j = JsonUtils.getInstance();
        String json = "{\"s\":\"v\",\"n\":5,\"d\":1.5,\"e\":\"\"}";
        assertEquals("v", j.getJsonString(json, "s"));
        assertEquals("5", j.getJsonString(json, "n"));
        assertEquals("1.5", j.getJsonString(json, "d"));
        assertEquals("", j.getJsonString(json, "missing"));
        assertEquals("v", j.getJsonString(json, "s", "def"));
        // With a default, an empty value counts as absent, so e returns def just as a missing key
        // does.
        assertEquals("def", j.getJsonString(json, "e", "def"));
        assertEquals("def", j.getJsonString(json, "missing", "def"));
        // Malformed JSON does not throw out of the call: it yields the default, or an empty string
        // in the two-argument form.
        assertEquals("def", j.getJsonString("{broken", "s", "def"));
        assertEquals("", j.getJsonString("{broken", "s"));
    }

    @Test
    public void gsonAndFastJsonSubjectsBothWays() {
        GsonSubject g = JsonUtils.getInstance().buildGson();
        String[] arr = {"a", "b"};
        // Each pair feeds a writer's output to the matching reader, so these asserts pin agreement
        // between them and not the exact JSON text.
        assertArrayEquals(arr, g.stringToArray(g.arrayToString(arr)));
        List<String> list = Arrays.asList("x", "y");
        assertEquals(list, g.stringToList(g.listTojson(list)));
        P p = new P();
        p.name = "n";
        p.age = 3;
        P back = g.jsonToObj(g.objToJson(p), P.class);
        assertEquals("n", back.name);
        assertEquals(3, back.age);
        assertEquals("m", g.jsonArrayToList("[{\"name\":\"m\"}]", P[].class).get(0).name);
        assertNull(g.stringToArray("{oops"));
        assertNull(g.stringToList("{oops"));
        assertNull(g.jsonToObj("[oops", P.class));

        FastJsonSubject f = JsonUtils.getInstance().buildFastJson();
        back = f.jsonToObj(f.objToJson(p), P.class);
        assertEquals("n", back.name);
        assertEquals(3, back.age);
        // The one-argument jsonToObj returns a fastjson JSONObject, hence the cast before reading
        // k.
        assertEquals(5, ((JSONObject) f.jsonToObj("{\"k\":5}")).getIntValue("k"));
        assertEquals(list, f.stringToList("[\"x\",\"y\"]"));
        assertEquals(7, f.jsonToList("[{\"age\":7}]", P.class).get(0).age);
    }

    @Test
    public void stringChecksAndFormats() {
        assertTrue(isEmpty("null") && isEmpty("NULL") && isEmpty("") && isEmpty((String) null));
        assertTrue(isEmpty("a", "null"));
        assertFalse(isEmpty("a", "b"));
        assertTrue(isNum("123") && isNum("-5"));
        assertFalse(isNum("1a") || isNum(""));
        assertTrue(isMobileNO("13812345678"));
        // An eleven-digit number starting 138 passes, while one starting 128, a ten-digit one and
        // one ending in a letter all fail.
        assertFalse(isMobileNO("12812345678") || isMobileNO("1381234567") || isMobileNO("1381234567a"));
        assertTrue(checkEmail("a.b-c@ex-1.com"));
        assertFalse(checkEmail("a@b") || checkEmail("ab.com"));
        // A zero fraction is dropped (3.0 gives 3), a nonzero one keeps its trailing zero, and
        // non-numeric text comes back unchanged.
        assertEquals("3", float2num("3.0"));
        assertEquals("3.50", float2num("3.50"));
        assertEquals("a.b", float2num("a.b"));
        // The month argument is zero-based: 0 gives 01, 8 gives 09 and 9 gives 10; days under ten
        // are zero-padded.
        assertEquals("2024-01-05", getTimes(2024, 0, 5));
        assertEquals("2024-09-10", getTimes(2024, 8, 10));
        assertEquals("2024-10-09", getTimes(2024, 9, 9));
        assertEquals("09:05", getTimeHM(9, 5));
        assertEquals("10:30", getTimeHM(10, 30));
        assertEquals("138****5678", delTel("13812345678"));
        assertEquals("33.33%", countPercent(1, 3));
        assertEquals("50%", countPercent(1, 2));
    }

    @Test
    public void second2timeAtEachUnitBoundary() {
        // Under a minute only bare seconds appear; from 60, unpadded minutes precede two-digit
        // seconds, and 3600 adds an hour field, so 3661 gives 1:01:01.
        assertEquals("59", second2time(59));
        assertEquals("1:00", second2time(60));
        assertEquals("1:01", second2time(61));
        assertEquals("1:00:00", second2time(3600));
        assertEquals("1:01:01", second2time(3661));
    }

    @Test
    public void coordinatesConvertBackAndForth() {
        double[] bd = gaoDeToBaiDu(116.404, 39.915);
        assertEquals(116.410369, bd[0], 1e-6);
        assertEquals(39.921337, bd[1], 1e-6);
        // The reverse conversion is held only to 1e-5 of the starting point, so the pair need not
        // invert each other exactly.
        double[] gd = baiDuToGaoDe(bd[0], bd[1]);
        assertEquals(116.404, gd[0], 1e-5);
        assertEquals(39.915, gd[1], 1e-5);
    }

    @Test
    public void aesUtilHexMd5Base64() {
        // Covers a leading zero nibble, a byte that is negative as a Java byte, and a zero byte,
        // expected as 0F, A0 and 00 in upper case.
        byte[] b = {0x0f, (byte) 0xa0, 0};
        assertEquals("0FA000", AESUtil.parseByte2HexStr(b));
        assertArrayEquals(b, AESUtil.parseHexStr2Byte("0FA000"));
        assertNull(AESUtil.parseHexStr2Byte(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AESUtil.getMd5Msg("abc"));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", AESUtil.getMd5Msg("27"));
        // Encoding appends a newline that decoding accepts; empty input encodes to an empty
        // string, and null decodes to one.
        assertEquals("aGkh\n", AESUtil.msgToBase64("hi!"));
        assertEquals("hi!", AESUtil.base64ToMsg("aGkh\n"));
        assertEquals("", AESUtil.msgToBase64(""));
        assertEquals("", AESUtil.base64ToMsg(null));
    }
}
