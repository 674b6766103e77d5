package ixderen.read.lib_common.net.exception;

/**
 * No network, or the request could not reach the server.
 */
public class NetErrorException extends RuntimeException {

    public NetErrorException() {
        super();
    }

    public NetErrorException(String message) {
        super(message);
    }
}
