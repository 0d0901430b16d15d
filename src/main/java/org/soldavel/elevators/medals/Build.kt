/*
 * Holds one building record, built by fromList from a list of strings read by position.
 */
package org.soldavel.elevators.medals

data class Build(
    val id: Int = 0,
    val name: String = "",
    val number: String = "",
    val officer: String = "",
    val mobile: String = "05XXXXXXX",
    val address: String = "",
    val lastVisitDate: String = "__/__/__"
) {
    companion object {
        private const val notVisitYet = "\u0644\u0645 \u062a\u0632\u0631 \u0628\u0639\u062f"
        /**
         * Throws unless sp has at least five entries and sp[0] parses as Int; with only five
         * entries, address becomes "Unknown" instead of the empty default.
         */
        fun fromList(sp: List<String>): Build {
            return Build(
                id = sp[0].toInt(),
                name = sp[1],
                number = sp[2],
                officer = sp[3],
                mobile = sp[4],
                address = if (sp.size > 5) sp[5] else "Unknown",
                lastVisitDate = if ((sp.size > 6) && (sp[6] != "0000-00-00")) sp[6] else notVisitYet
            )
        }
    }
}
