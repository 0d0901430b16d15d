/*
 * Holds building search criteria and turns the non-empty ones into form fields for posting.
 */
package org.soldavel.elevators.medals

data class BuildFilter(
    val buildName: String = "",
    val buildAddress: String = "",
    val officer: String = "",
    val mobile: String = "",
    val type: String = ""
) {
    /**
     * Each value is paired with the name at the same index, so both lists must keep one order; for
     * example, only buildName="A" yields a single FormData("buildName", "A").
     */
    fun getFormDataToPost(): List<FormData> {
        val dataList = listOf(buildName, buildAddress, officer, mobile, type)
        val postNamesArray = arrayOf("buildName", "buildAddress", "officer", "mobile", "type")

        val outputList = ArrayList<FormData>()

        for (i in dataList.indices) {
            // Empty criteria are skipped, so an all-default filter returns an empty list.
            if (dataList[i].length > 0)
                outputList.add(
                    FormData(
                        name = postNamesArray[i],
                        value = dataList[i]
                    )
                )
        }
        return outputList
    }
}
