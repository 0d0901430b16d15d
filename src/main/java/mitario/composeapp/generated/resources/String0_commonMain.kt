/*
 * Declares one lazily built StringResource per string key, each pointing at a byte slice of one
 * packed strings file, and gathers them all into a map supplied by the caller. Each accessor joins
 * the private base path MD to the same relative file name. It then builds an id of the form
 * "string:<key>", the key itself, and one ResourceItem that holds no qualifiers plus an offset and
 * a length. Nothing is built until an accessor is first read; the collector at the end reads every
 * accessor in turn, so one call forces all initialisers. The slices follow the packed file's own
 * order, which differs in places from the order of the declarations here.
 */
package mitario.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Base directory shared by every resource path below. Being private and const, it is inlined at
 * each use and cannot be seen outside this file. Changing it moves every entry at once, because
 * each path is built as MD plus values/strings.commonMain.cvr.
 */
private const val MD: String = "composeResources/mitario.composeapp.generated.resources/"
/**
 * The delegate belongs to the property, not to the receiver: Kotlin keeps one lazy holder for this
 * extension, so every read of account_no returns the same object on any receiver. The object is
 * built on the first read under lazy's default synchronised mode and cached after that.
 */
val Res.string.account_no: StringResource by lazy {
      // Arguments are the id "string:account_no", the key "account_no" and a one-element item set.
      // The item carries an empty qualifier set, so no condition is attached to it. It reads 46
      // bytes starting at offset 1251, that is bytes 1251 through 1296, which is the lowest offset
      // used in this file.
      org.jetbrains.compose.resources.StringResource("string:account_no", "account_no", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1251, 46),
    )
)
}

/**
 * add starts at 1334 while address ends at 1298 + 35 - 1 = 1332, leaving one byte between them.
 * The same single-byte gap appears between other neighbours, such as amount (1362 + 30 = 1392) and
 * app_name at 1393.
 */
val Res.string.add: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:add", "add", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1334, 27),
    )
)
}

/**
 * address is declared after add, but its slice comes first: 1298 to 1332, against add's 1334 to
 * 1360. Declaration order and offset order are independent, so reordering these declarations
 * changes nothing about which bytes each entry reads.
 */
val Res.string.address: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:address", "address", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1298, 35),
    )
)
}

val Res.string.amount: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:amount", "amount", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1362, 30),
    )
)
}

/**
 * At 64 bytes, app_name spans 1393 to 1456; back begins at 1458, after the one-byte gap.
 */
val Res.string.app_name: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:app_name", "app_name", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1393, 64),
    )
)
}

/**
 * back and bank are both 28 bytes long and sit next to each other in the packed file: 1458 + 28 =
 * 1486, and bank starts at 1487.
 */
val Res.string.back: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:back", "back", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1458, 28),
    )
)
}

val Res.string.bank: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:bank", "bank", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1487, 28),
    )
)
}

/**
 * breakdown reads 33 bytes from 1565, straight after breakdown_reason's slice (1516 + 48 = 1564).
 * In the packed file, breakdown_reason therefore comes before breakdown, although it is declared
 * second. The same happens in every pair here where one key extends another: cash_make before
 * cash, cheque_no before cheque, maintenance_form before maintenance, repair_notes before repair
 * and total_cash before total.
 */
val Res.string.breakdown: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:breakdown", "breakdown", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1565, 33),
    )
)
}

val Res.string.breakdown_reason: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:breakdown_reason", "breakdown_reason",
      setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1516, 48),
    )
)
}

/**
 * build_for_maintenance is one of the larger slices, 89 bytes from 1599 to 1687; build_name
 * follows at 1689.
 */
val Res.string.build_for_maintenance: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:build_for_maintenance",
      "build_for_maintenance", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1599, 89),
    )
)
}

val Res.string.build_name: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:build_name", "build_name", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1689, 46),
    )
)
}

/**
 * build_no ends at 1736 + 44 - 1 = 1779, and cancel starts at 1781.
 */
val Res.string.build_no: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:build_no", "build_no", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1736, 44),
    )
)
}

val Res.string.cancel: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:cancel", "cancel", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1781, 30),
    )
)
}

val Res.string.cash: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:cash", "cash", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1850, 24),
    )
)
}

/**
 * cash_make covers 1812 to 1848 and cash starts at 1850. An offset edited for one of the two must
 * stay clear of the other's range, or one string would read part of the other.
 */
val Res.string.cash_make: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:cash_make", "cash_make", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1812, 37),
    )
)
}

val Res.string.cheque: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:cheque", "cheque", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1917, 34),
    )
)
}

/**
 * cheque_no ends at 1875 + 41 - 1 = 1915, and cheque starts at 1917.
 */
val Res.string.cheque_no: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:cheque_no", "cheque_no", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1875, 41),
    )
)
}

val Res.string.civil_defense: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:civil_defense", "civil_defense", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 1952, 57),
    )
)
}

/**
 * civit_name starts just after civil_defense: 1952 + 57 = 2009, then the gap byte, then 2010.
 */
val Res.string.civit_name: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:civit_name", "civit_name", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2010, 46),
    )
)
}

val Res.string.close: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:close", "close", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2057, 29),
    )
)
}

val Res.string.copyrights: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:copyrights", "copyrights", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2087, 62),
    )
)
}

val Res.string.count: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:count", "count", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2150, 29),
    )
)
}

val Res.string.date: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:date", "date", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2180, 32),
    )
)
}

val Res.string.delete: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:delete", "delete", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2213, 22),
    )
)
}

val Res.string.edit: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:edit", "edit", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2236, 28),
    )
)
}

val Res.string.elevator_type: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:elevator_type", "elevator_type", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2265, 49),
    )
)
}

/**
 * login00 reads 47 bytes from 2315, between elevator_type (2265 + 49 = 2314, plus the gap) and
 * maintenance_form at 2363.
 */
val Res.string.login00: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:login00", "login00", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2315, 47),
    )
)
}

val Res.string.maintenance: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:maintenance", "maintenance", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2444, 59),
    )
)
}

/**
 * maintenance_form spans 2363 to 2442, so maintenance begins at 2444, once more the longer key
 * ahead of its prefix.
 */
val Res.string.maintenance_form: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:maintenance_form",
      "maintenance_form", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2363, 80),
    )
)
}

val Res.string.mobile: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:mobile", "mobile", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2504, 30),
    )
)
}

val Res.string.next: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:next", "next", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2535, 28),
    )
)
}

/**
 * no_connection holds 97 bytes from 2564 to 2660, and no_part_changed follows at 2662.
 */
val Res.string.no_connection: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:no_connection", "no_connection", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2564, 97),
    )
)
}

/**
 * At 99 bytes, no_part_changed is the largest slice after wrong_username_or_password's 126.
 */
val Res.string.no_part_changed: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:no_part_changed", "no_part_changed",
      setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2662, 99),
    )
)
}

val Res.string.notes: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:notes", "notes", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2762, 33),
    )
)
}

val Res.string.officer: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:officer", "officer", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2796, 35),
    )
)
}

val Res.string.ok: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:ok", "ok", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2832, 26),
    )
)
}

val Res.string.part_name: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:part_name", "part_name", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2859, 45),
    )
)
}

val Res.string.part_number: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:part_number", "part_number", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2905, 47),
    )
)
}

/**
 * password ends at 2953 + 44 - 1 = 2996. repair_notes comes next in the packed file at 2998, ahead
 * of repair.
 */
val Res.string.password: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:password", "password", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2953, 44),
    )
)
}

val Res.string.repair: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:repair", "repair", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3059, 50),
    )
)
}

/**
 * repair_notes covers 2998 to 3057, and repair starts at 3059 and reads 50 bytes.
 */
val Res.string.repair_notes: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:repair_notes", "repair_notes", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 2998, 60),
    )
)
}

val Res.string.report_screen: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:report_screen", "report_screen", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3110, 61),
    )
)
}

/**
 * At 20 bytes, save is the shortest slice here, from 3172 to 3191; select starts at 3193.
 */
val Res.string.save: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:save", "save", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3172, 20),
    )
)
}

val Res.string.select: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:select", "select", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3193, 30),
    )
)
}

/**
 * select_data comes after submit in the packed file (4022 + 30 = 4052, then the gap byte), not
 * after select at 3193. Neighbouring declarations can therefore have offsets 860 bytes apart.
 */
val Res.string.select_data: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:select_data", "select_data", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 4053, 63),
    )
)
}

/**
 * select_image runs from 4117 to 4117 + 48 - 1 = 4164, after select_data (4053 + 63 = 4116).
 */
val Res.string.select_image: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:select_image", "select_image", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 4117, 48),
    )
)
}

/**
 * send sits between select (3193 + 30 = 3223) and that_for at 3249. In the packed file, select,
 * send and that_for are consecutive, while select_data and select_image lie elsewhere.
 */
val Res.string.send: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:send", "send", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3224, 24),
    )
)
}

val Res.string.submit: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:submit", "submit", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 4022, 30),
    )
)
}

val Res.string.that_for: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:that_for", "that_for", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3249, 36),
    )
)
}

val Res.string.time: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:time", "time", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3286, 28),
    )
)
}

/**
 * The eight title entries form one contiguous run from 3315 to 3705, each starting one byte after
 * the previous one ends. For example, title_a ends at 3315 + 47 - 1 = 3361, title_b starts at
 * 3363, and title_h ends at 3631 + 75 - 1 = 3705.
 */
val Res.string.title_a: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_a", "title_a", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3315, 47),
    )
)
}

val Res.string.title_b: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_b", "title_b", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3363, 43),
    )
)
}

val Res.string.title_c: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_c", "title_c", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3407, 43),
    )
)
}

val Res.string.title_d: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_d", "title_d", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3451, 59),
    )
)
}

val Res.string.title_e: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_e", "title_e", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3511, 43),
    )
)
}

val Res.string.title_f: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_f", "title_f", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3555, 31),
    )
)
}

val Res.string.title_g: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_g", "title_g", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3587, 43),
    )
)
}

val Res.string.title_h: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:title_h", "title_h", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3631, 75),
    )
)
}

val Res.string.total: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:total", "total", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3758, 33),
    )
)
}

/**
 * total_cash reads 3707 to 3756, and total follows at 3758.
 */
val Res.string.total_cash: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:total_cash", "total_cash", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3707, 50),
    )
)
}

/**
 * username starts one byte after total ends (3758 + 33 = 3791), and it in turn ends at 3839,
 * before work_done at 3841.
 */
val Res.string.username: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:username", "username", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3792, 48),
    )
)
}

/**
 * work_done covers 3841 to 3893; the next slice starts at 3895.
 */
val Res.string.work_done: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource("string:work_done", "work_done", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3841, 53),
    )
)
}

/**
 * This is the longest entry in the file at 126 bytes, starting at 3895. submit, select_data and
 * select_image follow it from 4022, so the packed file must hold at least 4165 bytes.
 */
val Res.string.wrong_username_or_password: StringResource by lazy {
      // The id and key are split over two lines here only because of their length; they still
      // follow the "string:" prefix-plus-key pattern. The key must match the text used for this
      // entry in the last put of the collector below.
      org.jetbrains.compose.resources.StringResource("string:wrong_username_or_password",
      "wrong_username_or_password", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
      "${MD}values/strings.commonMain.cvr", 3895, 126),
    )
)
}

/**
 * Callers must opt in to InternalResourceApi, and internal limits visibility to this module. The
 * function changes the map it is given and returns nothing. put replaces any value the map already
 * holds under one of these keys, so calling it twice leaves the same entries, with the same cached
 * objects, rather than duplicates.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put reads its accessor, which triggers that entry's lazy initialiser. Once this function
  // has run, all sixty-three StringResource objects exist.
  map.put("account_no", Res.string.account_no)
  // Each map key is the same text as the key argument of its accessor, so looking up a key returns
  // the resource whose id is "string:" plus that key. No key repeats within this function, so each
  // put adds one entry unless the map already held that key.
  map.put("add", Res.string.add)
  map.put("address", Res.string.address)
  map.put("amount", Res.string.amount)
  map.put("app_name", Res.string.app_name)
  map.put("back", Res.string.back)
  map.put("bank", Res.string.bank)
  map.put("breakdown", Res.string.breakdown)
  map.put("breakdown_reason", Res.string.breakdown_reason)
  map.put("build_for_maintenance", Res.string.build_for_maintenance)
  map.put("build_name", Res.string.build_name)
  map.put("build_no", Res.string.build_no)
  map.put("cancel", Res.string.cancel)
  map.put("cash", Res.string.cash)
  map.put("cash_make", Res.string.cash_make)
  map.put("cheque", Res.string.cheque)
  map.put("cheque_no", Res.string.cheque_no)
  map.put("civil_defense", Res.string.civil_defense)
  map.put("civit_name", Res.string.civit_name)
  map.put("close", Res.string.close)
  map.put("copyrights", Res.string.copyrights)
  map.put("count", Res.string.count)
  map.put("date", Res.string.date)
  map.put("delete", Res.string.delete)
  map.put("edit", Res.string.edit)
  map.put("elevator_type", Res.string.elevator_type)
  map.put("login00", Res.string.login00)
  map.put("maintenance", Res.string.maintenance)
  map.put("maintenance_form", Res.string.maintenance_form)
  map.put("mobile", Res.string.mobile)
  map.put("next", Res.string.next)
  map.put("no_connection", Res.string.no_connection)
  map.put("no_part_changed", Res.string.no_part_changed)
  map.put("notes", Res.string.notes)
  map.put("officer", Res.string.officer)
  map.put("ok", Res.string.ok)
  map.put("part_name", Res.string.part_name)
  map.put("part_number", Res.string.part_number)
  map.put("password", Res.string.password)
  map.put("repair", Res.string.repair)
  map.put("repair_notes", Res.string.repair_notes)
  map.put("report_screen", Res.string.report_screen)
  map.put("save", Res.string.save)
  map.put("select", Res.string.select)
  map.put("select_data", Res.string.select_data)
  map.put("select_image", Res.string.select_image)
  map.put("send", Res.string.send)
  map.put("submit", Res.string.submit)
  map.put("that_for", Res.string.that_for)
  map.put("time", Res.string.time)
  // The title keys are put in the same order as they are declared; map order only matters if the
  // caller supplies an ordered map.
  map.put("title_a", Res.string.title_a)
  map.put("title_b", Res.string.title_b)
  map.put("title_c", Res.string.title_c)
  map.put("title_d", Res.string.title_d)
  map.put("title_e", Res.string.title_e)
  map.put("title_f", Res.string.title_f)
  map.put("title_g", Res.string.title_g)
  map.put("title_h", Res.string.title_h)
  map.put("total", Res.string.total)
  map.put("total_cash", Res.string.total_cash)
  map.put("username", Res.string.username)
  map.put("work_done", Res.string.work_done)
  // Last put. A string declared above but not listed here would still work when read directly
  // through its accessor, but a lookup by key in the collected map would not find it.
  map.put("wrong_username_or_password", Res.string.wrong_username_or_password)
}
