/*
 * Parses one split notification record into typed fields. Based on actonId, it builds a title and
 * message text and a navigation route.
 */
package org.soldavel.elevators

/**
 * sp needs at least ten items, and items 0, 2, 4, 6 and 7 must parse as Int, or construction
 * throws.
 */
class NotificationData(sp: List<String>) {
    val notificationId = sp[0].toInt()
    val date = sp[1]
    val teamId = sp[2].toInt()
    val fullName = sp[3]
    val buildId = sp[4].toInt()
    private val buildName = sp[5]
    val actonId = sp[6].toInt()
    val actonNumber = sp[7].toInt()
    private val other = sp[8]
    val mobile = sp[9]

    val title: String
    val text: String

    init {
        // Ids 0, 1 and 2 each build their own title and text from the parsed fields, and any other
        // id gets fixed fallback strings.
        when (actonId) {
            0 -> {
                title = "صيانه دورية "
                text = "$date قام $fullName بعمل صيانه دوره لبنايه $buildName واستغرق العمل $other رقم العقد $actonNumber"
            }

            1 -> {
                title = "اصلاح اعطال جديد"
                text = " قام $fullName بعمل اصلاح لبنايه $buildName واستغرق العمل $other $date"
            }

            2 -> {
                title = "سند قبض جديد"
                text = " استلم$fullName مبلغ $other من $buildName $date"
            }

            else -> {
                title = "حدث غير معروق"
                text = "اسعار غير معروف"
            }
        } // end of when
    }

    /**
     * actonId 1 with number 42 gives "RepairForm/42/" followed by mobile, and any unknown id gives
     * null.
     */
    fun navigateLink(): String? = when (actonId) {
        0 -> "MaintenanceForm/$actonNumber/$mobile"
        1 -> "RepairForm/$actonNumber/$mobile"
        2 -> "catchForm/$actonNumber/$mobile"
        else -> null
    }
}
