package payment

import model.ParcelableModel

/** Written to a parcel as its payload, like ParcelableModel. */
class RequestModel(payload: String?) : ParcelableModel(payload)
