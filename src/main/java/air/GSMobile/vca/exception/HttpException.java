/*
 * Exception subtype of AfinalException that adds no members of its own.
 */
package air.GSMobile.vca.exception;

public class HttpException extends AfinalException{
    private static final long serialVersionUID = 1L;

}
