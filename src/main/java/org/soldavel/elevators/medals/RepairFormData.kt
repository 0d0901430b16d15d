/*
 * Holds one repair record and turns it into named form pairs for posting, renaming some fields and
 * packing the parts into one value.
 */
package org.soldavel.elevators.medals

import org.soldavel.elevators.MyDate

data class RepairFormData(
    val buildId: Int,
    val teamId: Int,
    val fault: String = "",
    val faultReason: String = "",
    val workDone: String = "",
    val enterDate: String = MyDate.getCurrentDate(),
    val enterTime: String = "__:__:__",
    val outTime: String = MyDate.getCurrentTime(),
    val reaperNote: String = "",
    val partList: List<Part> = emptyList()
) {
    fun getFormDataToPost(): List<FormData> {
        // Each part's toString text is collected, then joined with "<P>": parts A and B give
        // "A<P>B", and no parts give an empty value.
        val partListString: MutableList<String> = mutableListOf()
        partList.forEach {
            partListString.add(it.toString())
        }
        return listOf(
            FormData("buildId", buildId.toString()),
            FormData("enterDate", enterDate),
            FormData("enterTime", enterTime),
            FormData("outTime", outTime),
            FormData("teamWorkId", teamId.toString()),
            FormData("teamNote", reaperNote),
            FormData("fault", fault),
            FormData("faultReason", faultReason),
            FormData("work", workDone),
            FormData("listParts", partListString.joinToString(separator = "<P>")),
        )
    }
}
