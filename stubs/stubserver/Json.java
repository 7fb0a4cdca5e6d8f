// Minimal JSON reader and writer for the platform server stand-in (maps, lists, strings, numbers, booleans, null).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Json {

	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.space();
		if (j.i != text.length())
			throw j.error("trailing text");
		return v;
	}

	private Object value() {
		space();
		if (i >= s.length())
			throw error("unexpected end");
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> map = new LinkedHashMap<>();
			i++;
			if (next('}'))
				return map;
			do {
				space();
				String key = string();
				space();
				expect(':');
				map.put(key, value());
			} while (next(','));
			expect('}');
			return map;
		}
		if (c == '[') {
			List<Object> list = new ArrayList<>();
			i++;
			if (next(']'))
				return list;
			do {
				list.add(value());
			} while (next(','));
			expect(']');
			return list;
		}
		if (c == '"')
			return string();
		for (String word : new String[] { "true", "false", "null" }) {
			if (s.startsWith(word, i)) {
				i += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = i;
		// Numbers are read as any run of sign, dot, exponent and digit characters, so a leading
		// plus or leading zeros are accepted here, although the JSON standard allows neither.
		while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(start, i);
		if (n.isEmpty())
			throw error("unexpected character");
		return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : (Object) Double.valueOf(n);
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"')
				return sb.toString();
			if (c != '\\') {
				// Raw control characters inside a string are kept as they are, whereas the JSON
				// standard requires them to be escaped.
				sb.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': sb.append('\n'); break;
			case 't': sb.append('\t'); break;
			case 'r': sb.append('\r'); break;
			case 'b': sb.append('\b'); break;
			case 'f': sb.append('\f'); break;
			case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
			// Any other escaped character stands for itself, whereas the JSON standard allows only
			// the listed escapes plus quote, backslash and slash.
			default: sb.append(e);
			}
		}
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private boolean next(char c) {
		space();
		if (i < s.length() && s.charAt(i) == c) {
			i++;
			return true;
		}
		return false;
	}

	private void expect(char c) {
		if (!next(c))
			throw error("expected '" + c + "'");
	}

	private IllegalArgumentException error(String what) {
		return new IllegalArgumentException("JSON: " + what + " at " + i);
	}

	static String write(Object v) {
		StringBuilder sb = new StringBuilder();
		write(v, sb);
		return sb.toString();
	}

	private static void write(Object v, StringBuilder sb) {
		if (v == null || v instanceof Boolean || v instanceof Integer || v instanceof Long) {
			sb.append(v);
		} else if (v instanceof Number n) {
			double d = n.doubleValue();
			sb.append(d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d));
		} else if (v instanceof Map<?, ?> map) {
			String sep = "{";
			for (Map.Entry<?, ?> e : map.entrySet()) {
				sb.append(sep);
				sep = ",";
				write(String.valueOf(e.getKey()), sb);
				sb.append(':');
				write(e.getValue(), sb);
			}
			sb.append(map.isEmpty() ? "{}" : "}");
		} else if (v instanceof List<?> list) {
			String sep = "[";
			for (Object o : list) {
				sb.append(sep);
				sep = ",";
				write(o, sb);
			}
			sb.append(list.isEmpty() ? "[]" : "]");
		} else {
			sb.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}
}
