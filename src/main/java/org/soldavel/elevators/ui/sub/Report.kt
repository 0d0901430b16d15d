package org.soldavel.elevators.ui.sub

import kotlinx.serialization.Serializable

/**
 * One open report, as listed in ReportFormData.php's "Repots" JSON; id is the report's number
 * posted back with command fix.
 */
@Serializable
data class Report(
    val id: String,
    val buildId: String,
    val buildName: String,
    val text: String,
    val date: String,
    val time: String,
    val senderId: String,
    val senderName: String
)
