package gift

/** The room's gift receivers; the same object as room.GiftRoomRepository. */
typealias GiftRoomRepository = room.GiftRoomRepository
