/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * A range of pages labelled alike: style (D decimal, R and r roman, A and a letters), prefix
 * and start number.
 */
public class PageLabelRange extends Obj
{
	private static final long serialVersionUID = 1L;

	PageLabelRange(int aFirst, int aLast, String aStyle, String aPrefix, int aStart)
	{
		mValues.put("FirstPage", aFirst);
		mValues.put("LastPage", aLast);
		mValues.put("Style", aStyle);
		mValues.put("Prefix", aPrefix);
		mValues.put("Start", aStart);
	}

	/** The label of the page at the given offset from the first page of the range. */
	public Object jniFormat(int aRelPage)
	{
		int n = get("Start", 1) + aRelPage;
		String style = get("Style", "");
		String number;
		switch (style) {
		case "D": number = Integer.toString(n); break;
		case "R": number = roman(n); break;
		case "r": number = roman(n).toLowerCase(); break;
		case "A": number = letters(n); break;
		case "a": number = letters(n).toLowerCase(); break;
		default: number = "";
		}
		return get("Prefix", "") + number;
	}

	static String roman(int aNumber)
	{
		int[] values = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
		String[] digits = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
		StringBuilder sb = new StringBuilder();
		int n = aNumber;
		for (int i = 0; i < values.length; ++i) {
			for (; n >= values[i]; n -= values[i])
				sb.append(digits[i]);
		}
		return sb.toString();
	}

	/** A, B, ..., Z, AA, BB, ...: as PDF counts with letters. */
	static String letters(int aNumber)
	{
		if (aNumber < 1)
			return "";
		char c = (char)('A' + (aNumber - 1) % 26);
		return String.valueOf(c).repeat((aNumber - 1) / 26 + 1);
	}
}
