/*
 * Declares ten font resources as lazy Res.font extension properties and registers them by name in
 * a caller-supplied map. Each font has one default variant naming a whole font file, with -1 given
 * for offset and size. The lazy font table calls the collector at the end once, and that call
 * creates every FontResource at that moment.
 */
package mitario.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi

private const val MD = "composeResources/mitario.composeapp.generated.resources/"

/**
 * The path keeps the upper-case .TTF extension of the packaged file, and it must match that file
 * name character for character.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ARIALN: FontResource by lazy { FontResource(
      id = "font:ARIALN",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ARIALN.TTF", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ARIALNB: FontResource by lazy { FontResource(
      id = "font:ARIALNB",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ARIALNB.TTF", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ARIALNBI: FontResource by lazy { FontResource(
      id = "font:ARIALNBI",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ARIALNBI.TTF", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ARIALNI: FontResource by lazy { FontResource(
      id = "font:ARIALNI",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ARIALNI.TTF", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.arabic_bold: FontResource by lazy { FontResource(
      id = "font:arabic_bold",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/arabic_bold.ttf", -1, -1)
      )
    ) }

/**
 * The lower-case names arial, arialbd, arialbi and ariali sit alongside the upper-case ARIALN
 * group. They remain separate entries only because their names differ, not because of their case.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.arial: FontResource by lazy { FontResource(
      id = "font:arial",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/arial.ttf", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.arialbd: FontResource by lazy { FontResource(
      id = "font:arialbd",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/arialbd.ttf", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.arialbi: FontResource by lazy { FontResource(
      id = "font:arialbi",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/arialbi.ttf", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ariali: FontResource by lazy { FontResource(
      id = "font:ariali",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ariali.ttf", -1, -1)
      )
    ) }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class, ExperimentalResourceApi::class)
internal val Res.font.ariblk: FontResource by lazy { FontResource(
      id = "font:ariblk",
      items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}font/ariblk.ttf", -1, -1)
      )
    ) }

/**
 * Marked with InternalResourceApi, so any caller must opt in to that annotation before calling
 * this function.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  // Keys keep the property names with their exact case, so looking up "arialn" finds nothing while
  // "ARIALN" returns this font.
  map.put("ARIALN", Res.font.ARIALN)
  map.put("ARIALNB", Res.font.ARIALNB)
  map.put("ARIALNBI", Res.font.ARIALNBI)
  map.put("ARIALNI", Res.font.ARIALNI)
  map.put("arabic_bold", Res.font.arabic_bold)
  map.put("arial", Res.font.arial)
  map.put("arialbd", Res.font.arialbd)
  map.put("arialbi", Res.font.arialbi)
  map.put("ariali", Res.font.ariali)
  // After this call the map holds exactly ten font entries, unless the caller passed in a map that
  // already held other keys.
  map.put("ariblk", Res.font.ariblk)
}
