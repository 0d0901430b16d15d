/*
 * Checks a cash voucher total, packs the team credentials, build id, cash amount, purpose text and
 * cheque list into form fields, and posts them from a coroutine launched in the caller's scope.
 * When the save succeeds, the first "Cash" value in the reply picks the PDF screen to open. The
 * caller-owned cashErr state is set or cleared before anything is sent.
 */
package org.soldavel.elevators.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.navigation.NavController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import medals.CashFormData
import org.soldavel.elevators.DataFormControl
import org.soldavel.elevators.Enc
import org.soldavel.elevators.FormDataResState
import org.soldavel.elevators.Teams
import org.soldavel.elevators.medals.Build
import org.soldavel.elevators.medals.Cheque
import org.soldavel.elevators.medals.Config
import org.soldavel.elevators.medals.FormData
import org.soldavel.elevators.toast

// Refuses an empty voucher; otherwise builds the form data and posts it in the given scope.
fun saveCashForm(total: Double, team: Teams, build: Build, chequesList: SnapshotStateList<Cheque>, scope: CoroutineScope, cashErr: MutableState<Boolean>, cash: MutableState<String>, thatFor: MutableState<String>, navController: NavController) {
    if (total <= 0.0) {
        cashErr.value = true
        toast("\u0644\u0627 \u064a\u0645\u0643\u0646 \u062d\u0641\u0638 \u0633\u0646\u062f \u0641\u0627\u0631\u063a")
        return
    }
    
    // Clears any error flag left by an earlier failed attempt, so it reflects only this call.
    cashErr.value = false

    val postData = CashFormData(
        team.username,
        team.password,
        build.id.toString(),
        cash.value,
        thatFor.value,
        chequesList
    ).formDataToPost

    // The launch returns at once, so this function ends before the reply arrives.
    scope.launch(
        block = CashSaveBlock(postData, navController, build)
    )
}

// The save coroutine: posts the voucher and, when the reply carries its "Cash" id, opens its PDF.
private fun CashSaveBlock(postData: List<FormData>, navController: NavController, build: Build): suspend CoroutineScope.() -> Unit = {
    val result = DataFormControl.sendFormData(postData, Config.HOST + "/CashFormData.php")
    if (result.state == FormDataResState.Success) {
        val sp = Enc.separateData(result.data, listOf("Cash"))
        // The first value must parse as an integer: "12" opens ShowPdf/catchForm/12/<mobile>,
        // while an empty result or "abc" shows the toast.
        if (!sp.isNullOrEmpty() && sp[0].toIntOrNull() != null) {
            navController.navigate("ShowPdf/catchForm/${sp[0]}/${build.mobile}")
        } else {
            toast("id not found")
        }
    } else {
        // On failure the reply's data text is shown to the user as it is.
        toast(result.data)
    }
}
