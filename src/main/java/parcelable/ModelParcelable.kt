/*
 * An alias so the parcelable package can name ParcelableModel directly.
 */
package parcelable

typealias ModelParcelable = model.ParcelableModel
