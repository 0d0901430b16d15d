package medals

import org.soldavel.elevators.medals.Cheque
import org.soldavel.elevators.medals.FormData

data class CashFormData(
    val user: String,
    val pass: String,
    val buildId: String,
    val cash: String,
    val thatFor: String,
    val cheques: List<Cheque>
) {
    // Each cheque is posted as its toString() text, joined with "<P>"; no cheques posts "".
    val formDataToPost: List<FormData>
        get() = listOf(
            FormData("user", user),
            FormData("pass", pass),
            FormData("buildId", buildId),
            FormData("cash", cash),
            FormData("thatFor", thatFor),
            FormData("cheques", cheques.joinToString(separator = "<P>") { it.toString() }),
        )
}
