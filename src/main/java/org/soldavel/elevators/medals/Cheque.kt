/*
 * Holds one cheque's details, which toString writes as comma-joined text.
 */
package org.soldavel.elevators.medals

data class Cheque(
    val number: String,
    val bankId: Int,
    val date: String,
    val amount: Double,
    val account: String = "",
) {
    /**
     * The date comes before bankId here, unlike the order of the fields.
     */
    override fun toString(): String {
        return "$number,$date,$bankId,$account,$amount"
    }
}
