/*
 * Checks Enc's reply parsing and the Build, NotificationData and build-list parsers on replies
 * built with the back end's own encrypt. Both sides must therefore agree on the "<>" marker, the
 * ciphertext:iv text and the key.
 */
package org.soldavel.elevators

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.ui.createArrayListBuild

/** The reply parsing that the jobs rest on, against replies encrypted as the back end does. */
class ReplyParsingTest {
    private val server = TestServer.backEnd

    @Test
    fun separateDataTakesTheTaggedFields() {
        // separateData decrypts what follows the "<>" marker. When the first comma field is one of
        // the given tags, it returns the remaining fields.
        val reply = "<>" + server.encrypt("ok,2,Team One,0590000002,0")
        assertEquals(listOf("2", "Team One", "0590000002", "0"), Enc.separateData(reply, listOf("ok")))
        assertNull(Enc.separateData(reply, listOf("Build")))
        // A made-up ciphertext:iv pair and text without the marker both give null rather than an
        // exception.
        assertNull(Enc.separateData("<>" + "bm90:aXY=", listOf("ok")))
        assertNull(Enc.separateData("no marker", listOf("ok")))
    }

    @Test
    fun getPlaneDataTakesThePayloadAfterTheTag() {
        // getPlaneData returns the text after "<+>" once the tag matches; a tag with no "<+>" part
        // gives null.
        val reply = "<>" + server.encrypt("Banks<+>[{\"id\":1}]")
        assertEquals("[{\"id\":1}]", Enc.getPlaneData(reply, listOf("Banks")))
        assertNull(Enc.getPlaneData(reply, listOf("Repots")))
        assertNull(Enc.getPlaneData("<>" + server.encrypt("Banks"), listOf("Banks")))
    }

    @Test
    fun buildAndNotificationFromRows() {
        // With five columns, address defaults to "Unknown" and lastVisitDate to a fixed Arabic
        // text; a seventh column becomes lastVisitDate.
        assertEquals(Build(3, "Cedar", "3", "Omar", "059", "Unknown", "\u0644\u0645 \u062a\u0632\u0631 \u0628\u0639\u062f"),
            Build.fromList(listOf("3", "Cedar", "3", "Omar", "059")))
        assertEquals("2025-01-15", Build.fromList("1,a,1,o,m,addr,2025-01-15".split(",")).lastVisitDate)
        // Columns follow the back end's NOTE order. actonId 1, the kind the back end gives repair
        // forms, yields RepairForm/actonNumber/mobile, while actonId 9 yields no link.
        val n = NotificationData("7,2025-01-01,2,Team One,4,Tower,1,12,01:00,0591".split(","))
        assertEquals("RepairForm/12/0591", n.navigateLink())
        assertEquals("اصلاح اعطال جديد", n.title)
        assertNull(NotificationData("7,d,2,T,4,B,9,12,o,m".split(",")).navigateLink())
    }

    @Test
    fun buildListGivesTotalAndRows() {
        // The total 12 is read from the header, not counted from the two rows; without the
        // "<BuildList>" marker the total is 0.
        val data = "<BuildList>12<>" + server.encrypt("1,Noor,12,Sami,0591,King St,2025-01-15") + "<>" + server.encrypt("2,Palm,7,Lina,0592")
        val res = createArrayListBuild(data)
        assertEquals(12, res.total)
        assertEquals(listOf("Noor", "Palm"), res.buildList.map { it.name })
        assertEquals(0, createArrayListBuild("nothing").total)
    }
}
