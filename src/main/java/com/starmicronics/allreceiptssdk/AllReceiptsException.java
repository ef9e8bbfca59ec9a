/*
 * Unchecked exception for the receipts SDK, whose four constructors pass their arguments straight
 * to RuntimeException.
 */
package com.starmicronics.allreceiptssdk;

public class AllReceiptsException extends RuntimeException {
    public AllReceiptsException() {
        super();
    }

    public AllReceiptsException(String message) {
        super(message);
    }

    public AllReceiptsException(String message, Throwable cause) {
        super(message, cause);
    }

    public AllReceiptsException(Throwable cause) {
        super(cause);
    }

    /**
     * Returns only the message, dropping the class-name prefix that Throwable.toString adds.
     */
    @Override
    public String toString() {
        return getMessage();
    }
}
