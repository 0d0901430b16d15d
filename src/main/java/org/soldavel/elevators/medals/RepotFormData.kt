/*
 * Holds one text note for a building and team and turns it into form pairs for posting, led by an
 * "add" command.
 */
package org.soldavel.elevators.medals

import org.soldavel.elevators.MyDate

data class RepotFormData(
    val buildId: Int,
    val teamId: Int,
    val text: String,
    val date: String = MyDate.getCurrentDate(),
    val time: String = MyDate.getCurrentTime()
) {
    fun getFormDataToPost(): List<FormData> {
        return listOf(
            FormData("command", "add"),
            FormData("buildId", buildId.toString()),
            FormData("date", date),
            FormData("time", time),
            FormData("teamWorkId", teamId.toString()),
            FormData("text", text)
        )
    }
}
