/*
 * Pins CharacterUtil's hex and byte helpers and the format of uid.
 */
package com.quasavan.commonlib

import com.quasavan.commonlib.util.CharacterUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CharacterUtilTest {
    @Test
    fun hexHelpers() {
        assertEquals("78563412", CharacterUtil.getHighToLow("12345678"))
        // Odd length behaves as if padded with a leading zero: 012345 reversed by pairs gives
        // 452301.
        assertEquals("452301", CharacterUtil.getHighToLow("12345"))
        val b = byteArrayOf(0x0a, -1, 0x10)
        assertEquals(0x0aff10L, CharacterUtil.byteArrayToLongOffset(b, 0, 3))
        // A length of 8 runs past the array's end, yet only the two remaining bytes are read,
        // big-endian.
        assertEquals(0xff10L, CharacterUtil.byteArrayToLongOffset(b, 1, 8))
        assertEquals("0a ff ", CharacterUtil.byteArrayToHexStringWithSpaceByLength(b, 2))
        // Spaces are skipped and the bytes are read as UTF-8, so c3a9 becomes a single character.
        assertEquals("Hi é", CharacterUtil.hexStringToString("48 69 20 c3a9"))
        assertNull(CharacterUtil.hexStringToString(null))
        assertNull(CharacterUtil.hexStringToString(""))
    }

    @Test
    fun uidIs32HexChars() {
        val uid = CharacterUtil.uid()
        assertTrue(uid.matches(Regex("[0-9a-f]{32}")))
        assertNotEquals(uid, CharacterUtil.uid())
    }
}
