// Stand-in for Tencent's JCE input stream (JceInputStream) under its ProGuard name c.
package com.qq.a.a;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads what d writes. A field is looked for by its tag, skipping lower tags; a missing field
 * gives the default (null for strings, structs, lists and maps) or, when required, an error.
 * Lists and maps decode their elements after the prototype's first element (or entry).
 */
public class c {
	private final ByteBuffer buf;
	private int headType;
	private int headTag;

	public c(byte[] data) {
		buf = ByteBuffer.wrap(data);
	}

	public byte a(byte def, int tag, boolean required) {
		return (byte) number(def, tag, required, d.BYTE);
	}

	public short a(short def, int tag, boolean required) {
		return (short) number(def, tag, required, d.SHORT);
	}

	public int a(int def, int tag, boolean required) {
		return (int) number(def, tag, required, d.INT);
	}

	public long a(long def, int tag, boolean required) {
		return number(def, tag, required, d.LONG);
	}

	/** readString */
	public String a(int tag, boolean required) {
		if (!find(tag, required)) {
			return null;
		}
		int length;
		if (headType == d.STRING1) {
			length = buf.get() & 0xFF;
		} else if (headType == d.STRING4) {
			length = buf.getInt();
		} else {
			throw mismatch(tag);
		}
		byte[] bytes = new byte[length];
		buf.get(bytes);
		return new String(bytes, d.CHARSET);
	}

	public e a(e proto, int tag, boolean required) {
		if (!find(tag, required)) {
			return null;
		}
		if (headType != d.STRUCT_BEGIN) {
			throw mismatch(tag);
		}
		e struct;
		try {
			struct = proto.getClass().getDeclaredConstructor().newInstance();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
		struct.a(this);
		skipToStructEnd();
		return struct;
	}

	public <T> ArrayList<T> a(ArrayList<T> proto, int tag, boolean required) {
		if (!find(tag, required)) {
			return null;
		}
		if (headType != d.LIST) {
			throw mismatch(tag);
		}
		int size = a(0, 0, true);
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < size; i++) {
			@SuppressWarnings("unchecked")
			T element = (T) value(proto.get(0), 0);
			list.add(element);
		}
		return list;
	}

	public <K, V> Map<K, V> a(Map<K, V> proto, int tag, boolean required) {
		if (!find(tag, required)) {
			return null;
		}
		if (headType != d.MAP) {
			throw mismatch(tag);
		}
		Map.Entry<K, V> entry = proto.entrySet().iterator().next();
		int size = a(0, 0, true);
		Map<K, V> map = new HashMap<K, V>();
		for (int i = 0; i < size; i++) {
			@SuppressWarnings("unchecked")
			K key = (K) value(entry.getKey(), 0);
			@SuppressWarnings("unchecked")
			V value = (V) value(entry.getValue(), 1);
			map.put(key, value);
		}
		return map;
	}

	/**
	 * Handles only integer, string, struct, list and map prototypes. Tencent's JceInputStream also
	 * reads booleans, floats, doubles and byte arrays, which throw IllegalArgumentException here.
	 */
	private Object value(Object proto, int tag) {
		if (proto instanceof Byte) {
			return Byte.valueOf(a((byte) 0, tag, true));
		} else if (proto instanceof Short) {
			return Short.valueOf(a((short) 0, tag, true));
		} else if (proto instanceof Integer) {
			return Integer.valueOf(a(0, tag, true));
		} else if (proto instanceof Long) {
			return Long.valueOf(a(0L, tag, true));
		} else if (proto instanceof String) {
			return a(tag, true);
		} else if (proto instanceof e) {
			return a((e) proto, tag, true);
		} else if (proto instanceof ArrayList) {
			return a((ArrayList<?>) proto, tag, true);
		} else if (proto instanceof Map) {
			return a((Map<?, ?>) proto, tag, true);
		}
		throw new IllegalArgumentException("cannot read " + proto + " at tag " + tag);
	}

	/** Reads a number of type BYTE up to widest, or ZERO. */
	private long number(long def, int tag, boolean required, int widest) {
		if (!find(tag, required)) {
			return def;
		}
		if (headType == d.ZERO) {
			return 0;
		}
		if (headType > widest) {
			throw mismatch(tag);
		}
		switch (headType) {
		case d.BYTE:
			return buf.get();
		case d.SHORT:
			return buf.getShort();
		case d.INT:
			return buf.getInt();
		default:
			return buf.getLong();
		}
	}

	/**
	 * Skips the fields before the tag and reads its head. False when the struct (or the data)
	 * ends first or the next tag is higher; then a required field is an error.
	 */
	private boolean find(int tag, boolean required) {
		while (buf.hasRemaining()) {
			int start = buf.position();
			readHead();
			if (headType == d.STRUCT_END || headTag > tag) {
				buf.position(start);
				break;
			}
			if (headTag == tag) {
				return true;
			}
			skipField(headType);
		}
		// Throws IllegalStateException, where Tencent's JceInputStream throws its own
		// JceDecodeException.
		if (required) {
			throw new IllegalStateException("required field " + tag + " is missing");
		}
		return false;
	}

	private void readHead() {
		int b = buf.get() & 0xFF;
		headType = b & 0x0F;
		headTag = b >> 4;
		if (headTag == 15) {
			headTag = buf.get() & 0xFF;
		}
	}

	private void skipField(int type) {
		switch (type) {
		case d.BYTE:
			skip(1);
			break;
		case d.SHORT:
			skip(2);
			break;
		case d.INT:
		case d.FLOAT:
			skip(4);
			break;
		case d.LONG:
		case d.DOUBLE:
			skip(8);
			break;
		case d.STRING1:
			skip(buf.get() & 0xFF);
			break;
		case d.STRING4:
			skip(buf.getInt());
			break;
		case d.MAP:
			skipFields(2 * a(0, 0, true));
			break;
		case d.LIST:
			skipFields(a(0, 0, true));
			break;
		case d.SIMPLE_LIST:
			readHead();
			skip(a(0, 0, true));
			break;
		case d.STRUCT_BEGIN:
			skipToStructEnd();
			break;
		case d.STRUCT_END:
		case d.ZERO:
			break;
		default:
			throw new IllegalStateException("unknown type " + type);
		}
	}

	private void skipFields(int count) {
		for (int i = 0; i < count; i++) {
			readHead();
			skipField(headType);
		}
	}

	private void skipToStructEnd() {
		int type;
		do {
			readHead();
			type = headType;
			skipField(type);
		} while (type != d.STRUCT_END);
	}

	private void skip(int length) {
		buf.position(buf.position() + length);
	}

	private IllegalStateException mismatch(int tag) {
		return new IllegalStateException("type mismatch at tag " + tag);
	}
}
