/*
 * Checks that StringUtils.split keeps empty fields, even a trailing one, unlike String.split.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void splitKeepsEmptyFieldsAlsoAtTheEnd() {
        assertArrayEquals(new String[]{"a", "", "b", ""}, StringUtils.split("a||b|", '|'));
    }
}
