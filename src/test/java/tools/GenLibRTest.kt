/*
 * Runs tools/gen-lib-r.pl with perl from the working directory and checks the R.java it writes for
 * a library. The library declares row as 0x0, while the app's R.txt gives it 0x7f0c0001, and the
 * output must carry the app's id.
 */
package tools

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File

/** tools/gen-lib-r.pl writes a library's R class under its package, in a checkout whose path has dots too. */
class GenLibRTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun libraryRGoesUnderItsPackageInADottedPath() {
        val aar = tmp.newFolder("aars", "lib")
        File(aar, "AndroidManifest.xml").writeText("<manifest package=\"com.example.lib\"/>")
        File(aar, "R.txt").writeText("int layout row 0x0\n")
        val appR = tmp.newFile("R.txt").apply { writeText("int layout row 0x7f0c0001\n") }
        // The dot in ci.x makes the output path contain a dot, and the file must still land under
        // com/example/lib.
        val out = File(tmp.root, "ci.x/main/r")
        val perl = ProcessBuilder("perl", "tools/gen-lib-r.pl", appR.path, out.path, File(tmp.root, "missing.txt").path, aar.path)
            .inheritIO().start()
        // A nonzero exit fails here even though missing.txt does not exist.
        assertEquals(0, perl.waitFor())
        val r = File(out, "com/example/lib/R.java").readText()
        assertTrue(r.contains("public static final int row = 0x7f0c0001;"))
    }
}
