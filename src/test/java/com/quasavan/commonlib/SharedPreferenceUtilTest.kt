/*
 * Round-trips each value type through SharedPreferenceUtil and checks remove, hasKey and clear.
 */
package com.quasavan.commonlib

import com.quasavan.commonlib.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SharedPreferenceUtilTest {
    @Test
    fun putReadRemoveHasKeyClear() {
        val sp = SharedPreferenceUtil
        // Each write returns true; longs go through insert rather than put.
        assertTrue(sp.put("s", "v") && sp.put("i", 3) && sp.put("b", true) && sp.put("f", 1.5f) && sp.insert("l", 7L))
        assertEquals("v", sp.read("s", ""))
        assertEquals(3, sp.read("i", 0))
        assertTrue(sp.read("b", false))
        assertEquals(1.5f, sp.read("f", 0f), 0f)
        assertEquals(7L, sp.read("l", 0L))
        assertTrue(sp.remove("s"))
        assertFalse(sp.hasKey("s"))
        // Removing a key that is already gone returns false.
        assertFalse(sp.remove("s"))
        assertTrue(sp.hasKey("i"))
        // clear drops every remaining key, including ones never removed.
        assertTrue(sp.clear())
        assertFalse(sp.hasKey("i"))
    }
}
