package ixderen.read.lib_common.net.exception;

/**
 * A reply that could not be read (empty body, bad JSON).
 */
public class DataErrorException extends RuntimeException {

    public DataErrorException() {
        super();
    }

    public DataErrorException(String message) {
        super(message);
    }
}
