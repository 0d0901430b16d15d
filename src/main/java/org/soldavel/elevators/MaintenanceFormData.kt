/*
 * Holds one maintenance visit and flattens it into named form fields for posting, stamping the out
 * time at the moment of flattening.
 */
package org.soldavel.elevators

import org.soldavel.elevators.medals.FormData

data class MaintenanceFormData(
    val buildId: Int,
    val enterDate: String,
    val enterTime: String,
    val workTeamId: Int,
    val listData: List<Int>,
    val teamNote: String
) {
    fun getFormDataToPost(): List<FormData> {
        // workTeamId is sent under the key "teamWorkId", and outTime is the device clock at this
        // call. listData [3, 7, 12] is sent as "3, 7, 12" by cutting off the brackets, and an
        // empty list is sent as "".
        return listOf(
            FormData("buildId", "$buildId"),
            FormData("enterDate", enterDate),
            FormData("enterTime", enterTime),
            FormData("teamWorkId", "$workTeamId"),
            FormData("teamNote", teamNote),
            FormData("outTime", MyDate.getCurrentTime()),
            FormData(
                "listData", listData.toString().substring(
                    1,
                    listData.toString().length - 1
                )
            )
        )
    }
}
