/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * The stand-in's text field attributes: font name, size, text colour and the rest of the
 * default appearance string.
 */
public class TextFieldAttributes extends Obj
{
	private static final long serialVersionUID = 1L;

	public Object jniIsSet()
	{
		return !mValues.isEmpty();
	}

	public Object jniIsValid()
	{
		return mValues.get("FontName") != null && get("FontSize", -1.0) >= 0 && mValues.get("TextColor") != null;
	}

	public Object jniGetFontResourceName()
	{
		String font = get("FontName", null);
		return font == null ? null : font.replaceAll("[^A-Za-z0-9]", "");
	}
}
