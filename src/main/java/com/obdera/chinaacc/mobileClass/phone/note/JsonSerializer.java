/*
 * Turns Java values into JSON text by dispatching on type in toJson. Every container converter
 * calls back into toJson for its elements, so nested maps, collections, arrays and beans are
 * handled by recursion. Strings are quoted and escaped, numbers and booleans use toString, and
 * primitive arrays are joined directly. Any other object is read through its public getters. Each
 * container builder appends a comma after every element and then overwrites the last comma with
 * the closing bracket, which is why each one returns early on empty input. The class holds no
 * state.
 */
package com.obdera.chinaacc.mobileClass.phone.note;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON工具类
 * 
 */
public final class JsonSerializer {

	/**
	 * 将给定的对象转化成json格式的字符串
	 * 
	 * @param object
	 * @return json格式的字符串
	 */
	public static String toJson(Object object) {
		// The order of checks matters: Map is tested before Collection, and Object[] before the
		// primitive arrays. Any non-null value not matched earlier falls through to beanToJson. A
		// null gives the JSON literal null.
		String result = null;
		if (object == null) {
			result = "null";
		} else if (object instanceof String) {
			result = quoteString((String) object);
		} else if (object instanceof Boolean) {
			result = booleanToJson((Boolean) object);
		} else if (object instanceof Number) {
			result = numberToJson((Number) object);
		} else if (object instanceof Map) {
			result = mapToJson((Map) object);
		} else if (object instanceof Collection) {
			result = collectionToJson((Collection) object);
		} else if (object instanceof Object[]) {
			result = arrayToJson((Object[]) object);
		} else if (object instanceof int[]) {
			result = intArrayToJson((int[]) object);
		} else if (object instanceof boolean[]) {
			result = booleanArrayToJson((boolean[]) object);
		} else if (object instanceof long[]) {
			result = longArrayToJson((long[]) object);
		} else if (object instanceof float[]) {
			result = floatArrayToJson((float[]) object);
		} else if (object instanceof double[]) {
			result = doubleArrayToJson((double[]) object);
		} else if (object instanceof short[]) {
			result = shortArrayToJson((short[]) object);
		} else if (object instanceof byte[]) {
			result = byteArrayToJson((byte[]) object);
		} else if (object instanceof Object) {
			result = beanToJson(object);
		} else {
			throw new RuntimeException("不支持的类型: " + object.getClass().getName());
		}
		return result;
	}

	/**
	 * 对给定的字符串做转义
	 * 
	 * @param input
	 * @return result
	 */
	static String quoteString(String input) {
		// The extra 20 chars of capacity leave room for escapes and only size the first buffer.
		// Example: the input a"b/c becomes "a\"b\/c", including the surrounding quotes.
		StringBuilder result = new StringBuilder(input.length() + 20);
		result.append('"');
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			// Characters other than the eight listed are copied unchanged.
			switch (ch) {
			case '"':
				result.append("\\\"");
				break;
			case '\\':
				result.append("\\\\");
				break;
			case '/':
				result.append("\\/");
				break;
			case '\b':
				result.append("\\b");
				break;
			case '\f':
				result.append("\\f");
				break;
			case '\n':
				result.append("\\n");
				break;
			case '\r':
				result.append("\\r");
				break;
			case '\t':
				result.append("\\t");
				break;
			default:
				result.append(ch);
			}
		}
		result.append('"');
		return result.toString();
	}

	/**
	 * 数字转化为Json
	 * 
	 * @param input
	 * @return toString
	 */
	static String numberToJson(Number input) {
		// Uses the number's own toString, so Integer 5 gives 5 and Double 1.5 gives 1.5, unquoted.
		return input.toString();
	}

	/**
	 * 布尔值转化为Json
	 * 
	 * @param input
	 * @return toString
	 */
	static String booleanToJson(Boolean input) {
		// Gives true or false, unquoted.
		return input.toString();
	}

	/**
	 * 集合转化为Json
	 * 
	 * @param input
	 * @return toJson
	 */
	static String collectionToJson(Collection<Object> input) {
		// Copies the elements to an array in iteration order, then recurses through toJson, which
		// routes the Object[] to arrayToJson.
		Object objects[] = input.toArray();
		return JsonSerializer.toJson(objects);
	}

	/**
	 * Map转化为Json
	 * 
	 * @param input
	 * @return result
	 */
	static String mapToJson(Map<String, Object> input) {
		// An empty map returns {} here because the closing step below replaces the last character,
		// which would otherwise be the opening brace.
		if (input.isEmpty()) {
			return "{}";
		}
		String result;
		result = null;
		// The capacity of 16 chars per entry (size shifted left by 4) is only a sizing hint.
		StringBuilder buffer = new StringBuilder(input.size() << 4);
		buffer.append('{');
		String key;
		Object value;
		// The loop's update clause appends a comma after every entry, including the last one, and
		// entries follow the map's key iteration order. Example: a→1 and b→true build
		// {"a":1,"b":true, before the last comma is replaced.
		for (Iterator<String> it = input.keySet().iterator(); it.hasNext(); buffer.append(','
				)) {
			key = it.next();
			value = input.get(key);
			buffer.append('"');
			buffer.append(key);
			buffer.append('"');
			buffer.append(':');
			// The value recurses through toJson, so nested maps, lists and beans are written in
			// place, and a null value gives null.
			buffer.append(JsonSerializer.toJson(value));
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, '}');
		result = buffer.toString();
		return result;
	}

	/**
	 * 数组转化为JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String arrayToJson(Object input[]) {
		// As in mapToJson, with no elements there is no trailing comma to replace, so [] is
		// returned directly.
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		Object aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			Object object = aInput[i];
			// Each element recurses through toJson, so one array may mix strings, numbers, nulls
			// and nested containers.
			buffer.append(JsonSerializer.toJson(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * int数组转化为JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String intArrayToJson(int[] input) {
		// All primitive-array converters share this shape: empty input gives [], otherwise each
		// value's toString is followed by a comma and the last comma becomes ]. Example: {1, 2}
		// builds [1,2, and then [1,2].
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		int aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			int object = aInput[i];
			buffer.append(Integer.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * long数组转化为JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String longArrayToJson(long input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		long aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			long object = aInput[i];
			buffer.append(Long.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * boolean 数组转化为JSON
	 * 
	 * @param input
	 * @return
	 */
	static String booleanArrayToJson(boolean input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		boolean aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			boolean object = aInput[i];
			// Each boolean prints as true or false without quotes.
			buffer.append(Boolean.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * float 数组转化为JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String floatArrayToJson(float input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		float aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			float object = aInput[i];
			// Float.toString can give forms such as 1.0 or 1.0E10.
			buffer.append(Float.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * double 转化为 JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String doubleArrayToJson(double input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		double aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			double object = aInput[i];
			// Double.toString can give forms such as 1.0 or 1.0E10.
			buffer.append(Double.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * short数组转化成JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String shortArrayToJson(short input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		short aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			short object = aInput[i];
			buffer.append(Short.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * byte转化为JSON
	 * 
	 * @param input
	 * @return result
	 */
	static String byteArrayToJson(byte input[]) {
		if (input.length == 0) {
			return "[]";
		}
		String result;
		result = null;
		StringBuilder buffer = new StringBuilder(input.length << 4);
		buffer.append('[');
		byte aInput[] = input;
		int j = aInput.length;
		for (int i = 0; i < j; i++) {
			byte object = aInput[i];
			// Bytes print as signed decimals, so a byte holding -1 gives -1, not 255.
			buffer.append(Byte.toString(object));
			buffer.append(',');
		}

		// 替换最后一个","
		buffer.setCharAt(buffer.length() - 1, ']');
		result = buffer.toString();
		return result;
	}

	/**
	 * 对象转化为JSON
	 * 
	 * @param object
	 * @return result
	 */
	public static String beanToJson(Object object) {
		// Null only arrives here on a direct call, since toJson handles null first; this returns
		// an empty object.
		if (object == null) {
			return "{}";
		}
		String result;
		result = null;
		// getMethods lists public methods, including inherited ones, in no fixed order, so the key
		// order in the output can vary between runs.
		Method methods[] = object.getClass().getMethods();
		StringBuilder buffer = new StringBuilder(methods.length << 4);
		buffer.append('{');
		Method aMethod[] = methods;
		int k = aMethod.length;
		for (int j = 0; j < k; j++) {
			Method method = aMethod[j];

			try {
				String methodName = method.getName();
				String key = "";
				// A name starting with get loses those three letters to form the key. getClass
				// yields Class, which the filter below skips so that every bean does not gain a
				// class entry.
				if (methodName.startsWith("get")) {
					key = methodName.substring(3);
					String KeyFilters[] = { "Class" };
					String filter[] = KeyFilters;
					int l = filter.length;
					boolean isContinue = false;
					for (int i1 = 0; i1 < l; i1++)
					{
						String tmp = filter[i1];
						if (tmp.equals(key)) {
							isContinue = true;
						}
					}
					if (isContinue) {
						continue;
					}
				} else if (methodName.startsWith("is")) {
					// A name starting with is loses two letters. Other names leave the key empty
					// and are skipped by the check below.
					key = methodName.substring(2);
				}
				// Only keys starting with an upper-case letter on methods with no parameters count
				// as properties, so get() alone and names like getaway are skipped.
				if (key.length() > 0 && Character.isUpperCase(key.charAt(0)) && method.getParameterTypes().length == 0) {
					// The first letter is lower-cased only when the second letter is not upper
					// case: X becomes x, Name becomes name, and URL stays URL.
					if (key.length() == 1) {
						key = key.toLowerCase();
					} else if (!Character.isUpperCase(key.charAt(1))) {
						key = (
								(new StringBuilder())).append(key.substring(0, 1).toLowerCase()).append(key.substring(1)).toString();
					}
					// Calls the getter on the bean; the value it returns recurses through toJson.
					Object value = method.invoke(object);
					buffer.append('"');
					buffer.append(key);
					buffer.append('"');
					buffer.append(':');
					buffer.append(toJson(value));
					buffer.append(',');
				}
			} catch (Exception e) {
				throw new RuntimeException("在将bean封装成JSON格式时异常："
						+ e.getMessage(), e);
			}
		}

		// A length of 1 means only the opening brace was written, because no property was found;
		// in that case the object's toString is returned as is, without quotes.
		if (buffer.length() == 1) {
			return object.toString();
		} else {
			buffer.setCharAt(buffer.length() - 1, '}');
			result = buffer.toString();
			return result;
		}
	}
}
