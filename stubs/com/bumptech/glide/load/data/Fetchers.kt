// Stand-in for Glide's data fetchers (served only as an AAR): they hold what they were given.
package com.bumptech.glide.load.data

import android.content.ContentResolver
import android.content.res.AssetManager
import android.net.Uri

/**
 * Empty; Glide's declares loadData, cleanup and cancel.
 */
interface DataFetcher

/** Fetches an asset. */
class j_2(@JvmField val assets: AssetManager, @JvmField val path: String, @JvmField val kind: Int) : DataFetcher

/** Fetches a content URI. */
class m_2(@JvmField val kind: Int, @JvmField val uri: Uri, @JvmField val resolver: ContentResolver) : DataFetcher
