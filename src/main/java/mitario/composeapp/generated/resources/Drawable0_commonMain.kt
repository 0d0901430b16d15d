/*
 * Declares twelve image resources as lazy Res.drawable extension properties and registers them by
 * name in a caller-supplied map. Each resource has one default variant naming its own file under
 * the drawable directory. The lazy drawable table calls the collector at the end on first use, and
 * that call builds every resource object.
 */
package mitario.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Kept private per file, so this prefix must match the copies in the other resource files.
 */
private const val MD = "composeResources/mitario.composeapp.generated.resources/"

/**
 * The string arrays point at a range inside one shared file, while each drawable names a whole
 * file of its own and passes -1 for both offset and size.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.build_list: DrawableResource by lazy { DrawableResource(
      id = "drawable:build_list",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/build_list.png", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.civil_defense: DrawableResource by lazy { DrawableResource(
      id = "drawable:civil_defense",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/civil_defense.png", -1, -1)
      )
    ) }

/**
 * The file name uses a hyphen, but the id, property and map key use an underscore, so lookups must
 * use compose_multiplatform.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy { DrawableResource(
      id = "drawable:compose_multiplatform",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/compose-multiplatform.xml", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.elevator_maintenance_services_new: DrawableResource by lazy { DrawableResource(
      id = "drawable:elevator_maintenance_services_new",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/elevator_maintenance_services_new.png", -1, -1)
      )
    ) }

/**
 * Three of the twelve drawables point at .xml files and the rest at .png files. The format is
 * carried only by the path.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.logout: DrawableResource by lazy { DrawableResource(
      id = "drawable:logout",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/logout.xml", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.main: DrawableResource by lazy { DrawableResource(
      id = "drawable:main",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/main.png", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.payments: DrawableResource by lazy { DrawableResource(
      id = "drawable:payments",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/payments.png", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.qr_code_big: DrawableResource by lazy { DrawableResource(
      id = "drawable:qr_code_big",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/qr_code_big.png", -1, -1)
      )
    ) }

/**
 * The name differs from qr_code_big by one underscore, so keys must be copied exactly as written.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.qrcode_scan: DrawableResource by lazy { DrawableResource(
      id = "drawable:qrcode_scan",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/qrcode_scan.xml", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.repair: DrawableResource by lazy { DrawableResource(
      id = "drawable:repair",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/repair.png", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.report_screen: DrawableResource by lazy { DrawableResource(
      id = "drawable:report_screen",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/report_screen.png", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.drawable.task_done: DrawableResource by lazy { DrawableResource(
      id = "drawable:task_done",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}drawable/task_done.png", -1, -1)
      )
    ) }

/**
 * Called from the lazy drawable table's initializer. Because put replaces the value stored under a
 * repeated key, each of the twelve names must be unique.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Keys are lower-case names matching the property names, not the "drawable:" ids inside each
  // resource.
  map.put("build_list", Res.drawable.build_list)
  map.put("civil_defense", Res.drawable.civil_defense)
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
  map.put("elevator_maintenance_services_new", Res.drawable.elevator_maintenance_services_new)
  map.put("logout", Res.drawable.logout)
  map.put("main", Res.drawable.main)
  map.put("payments", Res.drawable.payments)
  map.put("qr_code_big", Res.drawable.qr_code_big)
  map.put("qrcode_scan", Res.drawable.qrcode_scan)
  map.put("repair", Res.drawable.repair)
  map.put("report_screen", Res.drawable.report_screen)
  // Adding a drawable needs both a new property and a put here. A property left out of this list
  // can still be used directly but does not appear in Res.allDrawableResources.
  map.put("task_done", Res.drawable.task_done)
}
