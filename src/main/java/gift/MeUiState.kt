package gift

/** A gift page's click listener; the same interface as OnGiftItemClickListener. */
typealias MeUiState = OnGiftItemClickListener
