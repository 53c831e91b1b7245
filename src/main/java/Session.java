/**
 * Base class of Record with two static int flags shared across instances.
 */
class Session {

    static int controlFlag;
    static int flag;
}
