/*
 * Holds one part's name, number, count and cost.
 */
package org.soldavel.elevators.medals

data class Part(
    val partName: String = "",
    val partNumber: String = "",
    val partCount: Int = 0,
    val partCost: Float = 0f
) {
    /**
     * Joins the fields with "<>", so Part("a","b",2,1.5f) gives a<>b<>2<>1.5.
     */
    override fun toString(): String {
        val tempList = listOf(partName, partNumber, partCount, partCost)
        return tempList.joinToString("<>")
    }
}
