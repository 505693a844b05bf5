/*
 * Unchecked exception for a canceled operation; a null message becomes the fixed default text.
 */
package lthj.exchangestock.trade.exception;

public class CanceledException extends RuntimeException {

    public CanceledException() {
        this(null);
    }

    public CanceledException(String detailMessage) {
        super(detailMessage == null
                ? "The operation has been canceled." : detailMessage);
    }
}
