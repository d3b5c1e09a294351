/*
 * Computes the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters, used for
 * request signatures.
 */
package air.GSMobile.net;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtil {
	
	public static String md5(String string){
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		}
		catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		byte[] data = null;
		try {
			data = string.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		byte[] hashBytes = digest.digest(data);
		StringBuffer buffer = new StringBuffer();

		for (byte b : hashBytes) {
			// OR-ing 0x100 forces three hex digits, and dropping the first keeps a leading zero:
			// 0x0A gives "10a" and then "0a", and -1 gives "1ff" and then "ff".
			buffer.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1,
					3));
		}
		return buffer.toString();
	}
}
