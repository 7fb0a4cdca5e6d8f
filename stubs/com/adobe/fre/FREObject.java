// Stand-in for the Adobe AIR runtime's FREObject: one value passed between the host and a native function.
package com.adobe.fre;

public class FREObject {

	private final Object value;

	private FREObject(Object value) {
		this.value = value;
	}

	public static FREObject newObject(String value) {
		return new FREObject(value);
	}

	public static FREObject newObject(int value) {
		return new FREObject(Integer.valueOf(value));
	}

	public static FREObject newObject(boolean value) {
		return new FREObject(Boolean.valueOf(value));
	}

	/**
	 * Throws IllegalStateException when the value is not a string.
	 */
	public String getAsString() {
		if (!(value instanceof String)) {
			throw new IllegalStateException("FREObject is not a String: " + value);
		}
		return (String) value;
	}

	/**
	 * Throws IllegalStateException when the value is not an int. A string holding a whole number (a host's
	 * command-line word, which carries no type) reads as that number.
	 */
	public int getAsInt() {
		if (value instanceof String && ((String) value).matches("-?\\d+")) {
			return Integer.parseInt((String) value);
		}
		if (!(value instanceof Integer)) {
			throw new IllegalStateException("FREObject is not an int: " + value);
		}
		return ((Integer) value).intValue();
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
