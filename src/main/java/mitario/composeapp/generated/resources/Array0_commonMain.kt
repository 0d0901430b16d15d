/*
 * Declares eight string-array resources as lazy Res.array extension properties and registers them
 * by name in a caller-supplied map. Each resource has one default variant that points into the
 * shared strings .cvr file by offset and size, so the entries only locate text and do not hold it.
 * The collector function at the end builds every resource when it runs, and the lazy string-array
 * table fills itself through that function.
 */
package mitario.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringArrayResource

/**
 * The path prefix is private, so each file keeps its own copy, and all copies must hold the same
 * prefix for the paths to resolve under one resource directory.
 */
private const val MD = "composeResources/mitario.composeapp.generated.resources/"

/**
 * The empty qualifier set gives the resource a single variant with no locale or other qualifier,
 * and the two numbers are its offset and size in the .cvr file, so 10 and 144 cover positions 10
 * through 153.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_a: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_a",
      key = "list_a",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 144)
      )
    ) }

/**
 * Each entry starts one past the end of the one before it (10 + 144 = 154, so list_b begins at
 * 155). This chain must stay consistent with the .cvr file whenever an entry is added, removed or
 * resized.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_b: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_b",
      key = "list_b",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 155, 152)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_c: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_c",
      key = "list_c",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 308, 172)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_d: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_d",
      key = "list_d",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 481, 174)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_e: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_e",
      key = "list_e",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 656, 203)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_f: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_f",
      key = "list_f",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 860, 127)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_g: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_g",
      key = "list_g",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 988, 169)
      )
    ) }

/**
 * This is the last range: 1158 + 92 puts its end at position 1249 of the .cvr file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.array.list_h: StringArrayResource by lazy { StringArrayResource(
      id = "string-array:list_h",
      key = "list_h",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1158, 92)
      )
    ) }

/**
 * Keys here are the bare names, without the "string-array:" prefix used in each resource's id
 * field.
 */
@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  // Reading each property here triggers its lazy initializer, so a single collection run builds
  // all eight resource objects.
  map.put("list_a", Res.array.list_a)
  map.put("list_b", Res.array.list_b)
  map.put("list_c", Res.array.list_c)
  map.put("list_d", Res.array.list_d)
  map.put("list_e", Res.array.list_e)
  map.put("list_f", Res.array.list_f)
  map.put("list_g", Res.array.list_g)
  map.put("list_h", Res.array.list_h)
}
