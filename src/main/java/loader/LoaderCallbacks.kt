/*
 * Declares how loaders are chosen and fed: onCreateLoader returns a LoaderResult, which is either
 * a LocalResourceLoader over resources, one over assets with a ResourceLoader that opens files, or
 * a ResponseHandler whose ItemListener opens URIs into fetchers.
 */
package loader

import android.content.res.AssetManager
import android.content.res.Resources
import android.net.Uri
import com.bumptech.glide.load.data.DataFetcher

interface LoaderCallbacks {
    fun onCreateLoader(request: LoadRequest): LoaderResult
}

interface ResourceLoader {
    fun openAsset(mgr: AssetManager, path: String): DataFetcher
}

interface ItemListener {
    fun openUri(uri: Uri): DataFetcher
}

interface LoadRequest

interface LoaderResult

enum class DefaultValues { DEFAULT }

/** Loads from resources, or from assets through opener. */
class LocalResourceLoader private constructor(
    @JvmField val resources: Resources?,
    @JvmField val defaults: DefaultValues?,
    @JvmField val kind: Int,
    @JvmField val assets: AssetManager?,
    @JvmField val opener: ResourceLoader?
) : LoaderResult {
    /**
     * Resource form: kind is 0 and the asset manager and opener stay null.
     */
    constructor(resources: Resources, defaults: DefaultValues) : this(resources, defaults, 0, null, null)

    /**
     * Asset form: resources and defaults stay null, and the opener serves each asset path.
     */
    constructor(kind: Int, assets: AssetManager, opener: ResourceLoader) : this(null, null, kind, assets, opener)
}

class ResponseHandler(@JvmField val opener: ItemListener) : LoaderResult
