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

// State accessors used by the cash main screen.
private fun readCash(cashDelegate: MutableState<String>): String {
    return cashDelegate.value
}

private fun writeCash(cashDelegate: MutableState<String>, s: String) {
    cashDelegate.value = s
}

private fun readThatFor(thatForDelegate: MutableState<String>): String {
    return thatForDelegate.value
}

private fun writeThatFor(thatForDelegate: MutableState<String>, s: String) {
    thatForDelegate.value = s
}

private fun readCashErr(cashErrDelegate: MutableState<Boolean>): Boolean {
    return cashErrDelegate.value
}

private fun writeCashErr(cashErrDelegate: MutableState<Boolean>, z: Boolean) {
    cashErrDelegate.value = z
}

private fun readChequeTotal(chequeTotalDelegate: MutableState<Double>): Double {
    return chequeTotalDelegate.value
}

private fun writeChequeTotal(chequeTotalDelegate: MutableState<Double>, d: Double) {
    chequeTotalDelegate.value = d
}

private fun readBanks(banksDelegate: MutableState<Map<Int, String>>): Map<Int, String> {
    return banksDelegate.value
}

private fun writeBanks(banksDelegate: MutableState<Map<Int, String>>, map: Map<Int, String>) {
    banksDelegate.value = map
}

private fun readBankNameToAdd(bankNameToAddDelegate: MutableState<String>): String {
    return bankNameToAddDelegate.value
}

private fun writeBankNameToAdd(bankNameToAddDelegate: MutableState<String>, s: String) {
    bankNameToAddDelegate.value = s
}

// Refuses an empty voucher; otherwise builds the form data and posts it in the given scope.
fun saveCashForm(total: Double, team: Teams, build: Build, chequesList: SnapshotStateList<Cheque>, scope: CoroutineScope, cashErrDelegate: MutableState<Boolean>, cashDelegate: MutableState<String>, thatForDelegate: MutableState<String>, navController: NavController): Unit {
    // A total of zero or below, including a negative one, is refused before any form data is
    // built, so nothing is posted for it.
    if (total <= 0.0) {
        // The error flag stays set until a later save with a positive total clears it.
        writeCashErr(cashErrDelegate, true)
        toast("\u0644\u0627 \u064a\u0645\u0643\u0646 \u062d\u0641\u0638 \u0633\u0646\u062f \u0641\u0627\u0631\u063a")
        return Unit
    }
    
    // Cleared on every accepted save, so an error left by an earlier refused attempt does not
    // persist.
    writeCashErr(cashErrDelegate, false)

    // Cash and thatFor are read from state at save time, so the latest entered values are what
    // gets posted.
    val postData = CashFormData(
        team.username,
        team.password,
        build.id.toString(),
        readCash(cashDelegate),
        readThatFor(thatForDelegate),
        chequesList
    ).formDataToPost

    // The post runs in the caller's scope, so this function returns before it finishes.
    scope.launch(
        block = CashSaveBlock(postData, navController, build)
    )
    
    return Unit
    
}

// The save coroutine: posts the voucher and, when the reply carries its "Cash" id, opens its PDF.
private fun CashSaveBlock(postData: List<FormData>, navController: NavController, build: Build): suspend CoroutineScope.() -> Unit = {
    val result = DataFormControl.sendFormData(postData, Config.HOST + "/CashFormData.php")
    if (result.state == FormDataResState.Success) {
        val sp = Enc.separateData(result.data, listOf("Cash"))
        if (!sp.isNullOrEmpty() && sp[0].toIntOrNull() != null) {
            navController.navigate("ShowPdf/catchForm/${sp[0]}/${build.mobile}")
        } else {
            toast("id not found")
        }
    } else {
        toast(result.data)
    }
}
