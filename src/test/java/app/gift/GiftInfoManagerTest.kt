package app.gift

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files

/** Frame-gift config loading: a folder without config.ini/config2.ini, and one whose config is not JSON. */
@RunWith(RobolectricTestRunner::class)
class GiftInfoManagerTest {

    @Test
    fun missingOrBrokenConfigIsRefused() {
        val dir = Files.createTempDirectory("gift").toFile()
        assertEquals(-23, GiftInfoManager().initWithConfig(dir.path))
        File(dir, "config.ini").writeText("not json")
        assertNotEquals(0, GiftInfoManager().initWithConfig(dir.path))
        assertNotEquals(-23, GiftInfoManager().initWithConfig(dir.path))
    }
}
