package unnamed;

/**
 * Posted when the server answers that the session token is no longer valid (result code 2).
 */
public class InvalidTokenEvent {
}
