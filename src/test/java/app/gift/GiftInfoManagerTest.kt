/*
 * Checks how GiftInfoManager loads a gift folder's config. An empty folder gives -23 from
 * initWithConfig. A config.ini that is not JSON gives a code that is neither 0 nor -23. A JSON
 * entry with a field GiftInfoManager does not know still loads: initWithConfigStatus returns 0,
 * and the entry's video URL is read at index 0.
 */
package app.gift

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** Frame-gift config loading: a folder without config.ini/config2.ini, one whose config is not JSON, and fields it does not know. */
@RunWith(RobolectricTestRunner::class)
class GiftInfoManagerTest {

    @Test
    fun missingOrBrokenConfigIsRefused() {
        val dir = Files.createTempDirectory("gift").toFile()
        assertEquals(-23, GiftInfoManager().initWithConfig(dir.path))
        File(dir, "config.ini").writeText("not json")
        assertNotEquals(0, GiftInfoManager().initWithConfig(dir.path))
        // Together with the line above, this places the broken-file code apart from both success
        // and the missing-file -23.
        assertNotEquals(-23, GiftInfoManager().initWithConfig(dir.path))
    }

    @Test
    fun unknownFieldsAreSkipped() {
        val dir = Files.createTempDirectory("gift").toFile()
        // The unknown extra object sits between known fields, so parsing has to step over it and
        // still reach giftVideoUrl after it.
        File(dir, "config.ini").writeText("""{"imageList":[{"giftId":"a","extra":{"y":[1]},"giftVideoUrl":"v.mp4"}]}""")
        val manager = GiftInfoManager()
        assertEquals(0, manager.initWithConfigStatus(dir.path))
        assertEquals("v.mp4", manager.getVideoUrl(0))
    }
}
