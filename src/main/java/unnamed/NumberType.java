/*
 * fromNumber picks the constant for a value's runtime class, and toNumber casts a double back to
 * that class.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * Number class of a RangeSeekBar's values, used to turn a double back into that class.
 */
public enum NumberType {
	LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

	public static <E extends Number> NumberType fromNumber(E value) {
		if (value instanceof Long)
			return LONG;
		if (value instanceof Double)
			return DOUBLE;
		if (value instanceof Integer)
			return INTEGER;
		if (value instanceof Float)
			return FLOAT;
		if (value instanceof Short)
			return SHORT;
		if (value instanceof Byte)
			return BYTE;
		if (value instanceof BigDecimal)
			return BIG_DECIMAL;
		// Any other Number subclass, such as AtomicInteger, is rejected here. A null value reaches
		// this line too, because no instanceof matches, and then throws NullPointerException.
		throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
	}

	public Number toNumber(double value) {
		switch (this) {
		case LONG:
			// Narrowing casts truncate toward zero: 3.9 as INTEGER gives 3, and 300.0 as BYTE
			// wraps to 44.
			return (long) value;
		case DOUBLE:
			return value;
		case INTEGER:
			return (int) value;
		case FLOAT:
			return (float) value;
		case SHORT:
			return (short) value;
		case BYTE:
			return (byte) value;
		default:
			// new BigDecimal(double) keeps the double's exact binary value, so 0.1 does not come
			// back as exactly 0.1.
			return new BigDecimal(value);
		}
	}
}
