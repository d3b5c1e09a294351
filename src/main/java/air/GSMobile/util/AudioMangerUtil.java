/*
 * Declares an empty class that has no fields or methods.
 */
package air.GSMobile.util;

public class AudioMangerUtil {
}
