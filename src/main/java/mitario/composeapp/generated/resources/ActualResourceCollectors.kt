/*
 * Builds five name-to-resource lookup tables (drawables, strings, string arrays, plural strings
 * and fonts) and exposes them as read-only Res extension properties. Each table is a lazily
 * created mutable map that a collector function fills on the first read of its getter, and the
 * plural table is never filled.
 */
package mitario.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The lazy delegate runs its block once, on the first read of the matching getter below, and by
 * default synchronizes that run so that concurrent first reads fill the map only once.
 */
private val allDrawableResourcesLazy by lazy {
    mutableMapOf<String, DrawableResource>().also { map ->
      _collectCommonMainDrawable0Resources(map)
    }
}

private val allStringResourcesLazy by lazy {
    mutableMapOf<String, StringResource>().also { map ->
      _collectCommonMainString0Resources(map)
    }
}

private val allStringArrayResourcesLazy by lazy {
    mutableMapOf<String, StringArrayResource>().also { map ->
      _collectCommonMainArray0Resources(map)
    }
}

// No plural string resources are defined, so this map stays empty.
private val allPluralStringResourcesLazy by lazy {
    mutableMapOf<String, PluralStringResource>()
}

private val allFontResourcesLazy by lazy {
    mutableMapOf<String, FontResource>().also { map ->
      _collectCommonMainFont0Resources(map)
    }
}

/**
 * Every read returns the same map instance, typed as a read-only Map.
 */
public actual val Res.allDrawableResources: Map<String, DrawableResource>
    get() = allDrawableResourcesLazy

public actual val Res.allStringResources: Map<String, StringResource>
    get() = allStringResourcesLazy

public actual val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = allStringArrayResourcesLazy

public actual val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = allPluralStringResourcesLazy

public actual val Res.allFontResources: Map<String, FontResource>
    get() = allFontResourcesLazy
