/*
 * Sealed set of the ways entering a room can fail, one subclass per kind, so a `when` over an
 * EnterRoomException can cover every case without an else branch. Each subclass passes its message
 * and cause to Exception, and cause defaults to null.
 */
package com.cyvator.cp.peldanex

/**
 * Subclasses override message and cause again, so reading them returns the subclass's constructor
 * values.
 */
sealed class EnterRoomException(
    override val message: String,
    override val cause: Throwable?,
) : Exception(message, cause) {

    class FailedBecauseKicked(
        override val message: String,
        override val cause: Throwable? = null,
    ) : EnterRoomException(message, cause)

    class FailedServerFailed(
        override val message: String,
        override val cause: Throwable? = null,
    ) : EnterRoomException(message, cause)

    class GetTokenFailed(
        override val message: String,
        override val cause: Throwable? = null,
    ) : EnterRoomException(message, cause)

    class JoinImFailed(
        override val message: String,
        override val cause: Throwable? = null,
    ) : EnterRoomException(message, cause)

    class JoinRtcFailed(
        override val message: String,
        override val cause: Throwable? = null,
    ) : EnterRoomException(message, cause)

}
