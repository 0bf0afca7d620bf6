package kd.bos.exception;

/**
 * Platform stand-in: a business error whose message is shown to the user.
 */
public class KDBizException extends RuntimeException {

    public KDBizException(String message) {
        super(message);
    }
}
