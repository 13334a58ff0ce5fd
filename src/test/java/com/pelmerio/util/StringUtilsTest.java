/*
 * Checks StringUtils on fixed inputs: splitting on a dot taken as plain text, an empty input
 * giving no parts, MD5 as 32 lower-case hex digits, left padding that never shortens a longer
 * string, and capitalising the first letter.
 */
package com.pelmerio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class StringUtilsTest {

    @Test
    public void splitMd5LeftPadAndUcFirst() {
        assertEquals(Arrays.asList("a", "b", "c"), StringUtils.split("a.b.c", "."));
        assertEquals(0, StringUtils.split("", ",").size());
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        assertEquals("007", StringUtils.leftPad("7", 3, "0"));
        assertEquals("1234", StringUtils.leftPad("1234", 3, "0"));
        assertEquals("Pikachu", StringUtils.ucFirst("pikachu"));
    }
}
