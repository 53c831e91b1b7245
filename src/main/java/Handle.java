/**
 * Holds a Session passed to the constructor, plus one static long shared by every Handle.
 */
class Handle {

    static long value;
    Session session;

    Handle(Session session) {
        this.session = session;
    }
}
