/*
 * Turns a string of hex digit pairs into bytes and decodes them as UTF-8.
 */
package air.GSMobile.share;

public final class HexDecoder {
    /**
     * 十六进制字符串转utf-8编码的字节数组,再转换为字符串
     */
    public static String hexToUtf8(String hex) {
        // The length is halved with truncation, so a trailing odd digit is ignored; a null hex
        // throws here.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            try {
                // Example: "ff" parses to 255 and narrows to byte -1. A pair that fails to parse
                // is printed and left as 0.
                bytes[i] = (byte) (0xff & Integer.parseInt(hex.substring(
                        i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String utf8 = hex;
        try {
            utf8 = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return utf8;
    }
}
