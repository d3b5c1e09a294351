// Stand-in for Tencent's JCE output stream (JceOutputStream) under its ProGuard name d.
package com.qq.a.a;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Each field is a head (type in the low 4 bits, tag in the high 4; a tag of 15 or more goes in a
 * second byte) and its value. Numbers take the smallest type that holds them, zero takes none.
 */
public class d {
	static final int BYTE = 0;
	static final int SHORT = 1;
	static final int INT = 2;
	static final int LONG = 3;
	static final int FLOAT = 4;
	static final int DOUBLE = 5;
	static final int STRING1 = 6;
	static final int STRING4 = 7;
	static final int MAP = 8;
	static final int LIST = 9;
	static final int STRUCT_BEGIN = 10;
	static final int STRUCT_END = 11;
	static final int ZERO = 12;
	static final int SIMPLE_LIST = 13;
	static final Charset CHARSET = Charset.forName("GBK");

	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public byte[] toByteArray() {
		return out.toByteArray();
	}

	public void a(byte value, int tag) {
		if (value == 0) {
			head(ZERO, tag);
		} else {
			head(BYTE, tag);
			out.write(value);
		}
	}

	public void a(short value, int tag) {
		if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
			a((byte) value, tag);
		} else {
			head(SHORT, tag);
			bigEndian(value, 2);
		}
	}

	public void a(int value, int tag) {
		if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
			a((short) value, tag);
		} else {
			head(INT, tag);
			bigEndian(value, 4);
		}
	}

	public void a(long value, int tag) {
		if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
			a((int) value, tag);
		} else {
			head(LONG, tag);
			bigEndian(value, 8);
		}
	}

	public void a(String value, int tag) {
		byte[] bytes = value.getBytes(CHARSET);
		if (bytes.length > 255) {
			head(STRING4, tag);
			bigEndian(bytes.length, 4);
		} else {
			head(STRING1, tag);
			out.write(bytes.length);
		}
		out.write(bytes, 0, bytes.length);
	}

	public void a(e struct, int tag) {
		head(STRUCT_BEGIN, tag);
		struct.a(this);
		head(STRUCT_END, 0);
	}

	/** A null list is written empty. */
	public void a(Collection<?> list, int tag) {
		head(LIST, tag);
		a(list == null ? 0 : list.size(), 0);
		if (list != null) {
			for (Object element : list) {
				value(element, 0);
			}
		}
	}

	/** A null map is written empty; keys go at tag 0 and values at tag 1. */
	public void a(Map<?, ?> map, int tag) {
		head(MAP, tag);
		a(map == null ? 0 : map.size(), 0);
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				value(entry.getKey(), 0);
				value(entry.getValue(), 1);
			}
		}
	}

	private void value(Object value, int tag) {
		if (value instanceof Byte) {
			a(((Byte) value).byteValue(), tag);
		} else if (value instanceof Short) {
			a(((Short) value).shortValue(), tag);
		} else if (value instanceof Integer) {
			a(((Integer) value).intValue(), tag);
		} else if (value instanceof Long) {
			a(((Long) value).longValue(), tag);
		} else if (value instanceof String) {
			a((String) value, tag);
		} else if (value instanceof e) {
			a((e) value, tag);
		} else if (value instanceof Collection) {
			a((Collection<?>) value, tag);
		} else if (value instanceof Map) {
			a((Map<?, ?>) value, tag);
		} else {
			throw new IllegalArgumentException("cannot write " + value + " at tag " + tag);
		}
	}

	private void head(int type, int tag) {
		if (tag < 15) {
			out.write(tag << 4 | type);
		} else {
			out.write(0xF0 | type);
			out.write(tag);
		}
	}

	private void bigEndian(long value, int bytes) {
		for (int i = bytes - 1; i >= 0; i--) {
			out.write((int) (value >> (8 * i)));
		}
	}
}
