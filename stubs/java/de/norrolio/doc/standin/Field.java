/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.norrolio.doc.SignDocField;

/**
 * The stand-in's form field: its values by name, its lists, and its widgets, each of which
 * holds the page, rectangle, widget flags and appearance values.
 */
public class Field extends Obj
{
	private static final long serialVersionUID = 1L;
	/** The values that belong to the selected widget. */
	static final Set<String> WIDGET = Set.of("Page", "Left", "Bottom", "Right", "Top", "WidgetFlags",
		"BackgroundColor", "BorderColor", "BorderWidth", "BorderStyle", "ButtonStyle", "ButtonValue",
		"EmptyFieldColor", "Rotation");

	private final ArrayList<LinkedHashMap<String, Object>> mWidgets = new ArrayList<>();
	private int mWidget;

	public Field()
	{
		mWidgets.add(new LinkedHashMap<>());
	}

	LinkedHashMap<String, Object> widget()
	{
		return mWidgets.get(mWidget);
	}

	List<LinkedHashMap<String, Object>> widgets()
	{
		return mWidgets;
	}

	String name()
	{
		return get("Name", "");
	}

	int type()
	{
		return get("Type", SignDocField.t_unknown);
	}

	int flags()
	{
		return get("Flags", 0);
	}

	boolean isSignatureField()
	{
		return type() == SignDocField.t_signature_digsig || type() == SignDocField.t_signature_signdoc;
	}

	/** The value of the field: its first value, or the empty string. */
	String value()
	{
		List<Object> values = list("Value");
		return values.isEmpty() ? "" : (String)values.get(0);
	}

	@Override
	protected Object generic(String aName, Object[] aArgs, Class<?> aReturn) throws Exception
	{
		String prop = aName.length() > 3 ? aName.substring(3) : "";
		if (WIDGET.contains(prop) && aName.startsWith("Set")) {
			widget().put(prop, aArgs[0] instanceof Obj ? ((Obj)aArgs[0]).copy() : aArgs[0]);
			return aReturn == boolean.class ? Boolean.TRUE : null;
		}
		if (WIDGET.contains(prop) && aName.startsWith("Get")) {
			Object v = widget().get(prop);
			return v instanceof Obj ? ((Obj)v).copy() : v != null ? v : zero(aReturn);
		}
		return super.generic(aName, aArgs, aReturn);
	}

	/** The border width of the widget, -1 if none is set. */
	public Object jniGetBorderWidth()
	{
		return widget().getOrDefault("BorderWidth", -1.0);
	}

	/** The widget's text field attributes; a text field without them has empty ones. */
	public Object jniGetTextFieldAttributes() throws IOException
	{
		Object a = widget().get("TextFieldAttributes");
		return a != null ? ((Obj)a).copy() : type() == SignDocField.t_text ? new TextFieldAttributes() : null;
	}

	/** A signature field takes no text field attributes. */
	public Object jniSetTextFieldAttributes(TextFieldAttributes aAttributes) throws IOException
	{
		if (isSignatureField())
			return false;
		widget().put("TextFieldAttributes", aAttributes.copy());
		return true;
	}

	public Object jniGetWidget()
	{
		return mWidget;
	}

	public Object jniGetWidgetCount()
	{
		return mWidgets.size();
	}

	public Object jniSelectWidget(int aIndex)
	{
		if (!inRange(mWidgets, aIndex))
			return false;
		mWidget = aIndex;
		return true;
	}

	public Object jniAddWidget()
	{
		return jniInsertWidget(mWidgets.size());
	}

	public Object jniInsertWidget(int aIndex)
	{
		if (aIndex < 0 || aIndex > mWidgets.size())
			return false;
		mWidgets.add(aIndex, new LinkedHashMap<>());
		mWidget = aIndex;
		return true;
	}

	public Object jniRemoveWidget(int aIndex)
	{
		if (!inRange(mWidgets, aIndex) || mWidgets.size() == 1)
			return false;
		mWidgets.remove(aIndex);
		mWidget = Math.min(mWidget, mWidgets.size() - 1);
		return true;
	}

	public void jniAddChoice1(String aValue)
	{
		jniAddChoice2(aValue, aValue);
	}

	public void jniAddChoice2(String aValue, String aExport)
	{
		list("Choice").add(new String[] { aValue, aExport });
	}

	public Object jniSetChoice1(int aIndex, String aValue)
	{
		return jniSetChoice2(aIndex, aValue, aValue);
	}

	public Object jniSetChoice2(int aIndex, String aValue, String aExport)
	{
		if (!inRange(list("Choice"), aIndex))
			return false;
		list("Choice").set(aIndex, new String[] { aValue, aExport });
		return true;
	}

	public Object jniGetChoiceCount()
	{
		int t = type();
		return t == SignDocField.t_list_box || t == SignDocField.t_combo_box ? list("Choice").size() : -1;
	}

	public Object jniGetChoiceValue(int aIndex)
	{
		return inRange(list("Choice"), aIndex) ? ((String[])list("Choice").get(aIndex))[0] : null;
	}

	public Object jniGetChoiceExport(int aIndex)
	{
		return inRange(list("Choice"), aIndex) ? ((String[])list("Choice").get(aIndex))[1] : null;
	}

	/** The values a button can take: the export values of its choices, else of its widgets. */
	private List<String> buttonValues()
	{
		List<String> out = new ArrayList<>();
		for (Object c : list("Choice"))
			out.add(((String[])c)[1]);
		if (out.isEmpty()) {
			for (LinkedHashMap<String, Object> w : mWidgets) {
				if (w.get("ButtonValue") != null)
					out.add((String)w.get("ButtonValue"));
			}
		}
		return out;
	}

	public Object jniClickButton(int aIndex)
	{
		int t = type();
		List<String> values = buttonValues();
		if (t != SignDocField.t_check_box && t != SignDocField.t_radio_button && t != SignDocField.t_pushbutton)
			return false;
		if (!inRange(values, aIndex))
			return false;
		jniSetValue1(values.get(aIndex));
		return true;
	}

	public Object jniSetValue1(String aValue)
	{
		list("Value").clear();
		list("Value").add(aValue);
		return true;
	}

	public Object jniGetValueIndex()
	{
		int t = type();
		if (t == SignDocField.t_check_box || t == SignDocField.t_radio_button)
			return buttonValues().indexOf(value());
		List<Object> choices = list("Choice");
		for (int i = 0; i < choices.size(); ++i) {
			if (((String[])choices.get(i))[1].equals(value()))
				return i;
		}
		return -1;
	}

	public void jniSetValueIndex(int aIndex)
	{
		int t = type();
		List<String> values = t == SignDocField.t_check_box || t == SignDocField.t_radio_button ? buttonValues() : new ArrayList<>();
		if (values.isEmpty()) {
			for (Object c : list("Choice"))
				values.add(((String[])c)[1]);
		}
		if (!inRange(values, aIndex))
			throw new de.norrolio.doc.SignDocInvalidArgumentException("no value " + aIndex);
		jniSetValue1(values.get(aIndex));
	}

	public Object jniSetSeedValueFilter(String aFilter, boolean aRequired)
	{
		mValues.put("SeedValueFilter", aFilter);
		mValues.put("SeedValueFilterRequired", aRequired);
		return true;
	}

	public Object jniSetSeedValueTimeStamp(String aUrl, boolean aRequired)
	{
		mValues.put("SeedValueTimeStampServerURL", aUrl);
		mValues.put("SeedValueTimeStampRequired", aRequired);
		return true;
	}

	public Object jniIsSigned()
	{
		return isSignatureField() && mValues.get("Signature") != null;
	}

	public Object jniGetSignatureType()
	{
		if (!isSignatureField())
			return SignDocField.st_not_a_signature_field;
		return mValues.get("Signature") == null ? SignDocField.st_not_signed : get("SignatureType", SignDocField.st_approval);
	}

	public Object jniGetDocMDP()
	{
		return mValues.get("Signature") == null ? 0 : get("DocMDP", 0);
	}

	public Object jniIsCurrentlyClearable()
	{
		if (isSignatureField())
			return mValues.get("Signature") != null;
		return (flags() & SignDocField.f_ReadOnly) == 0;
	}

	/** The rectangle of a widget, normalized. */
	static de.norrolio.doc.Rect rect(Map<String, Object> aWidget)
	{
		de.norrolio.doc.Rect r = new de.norrolio.doc.Rect((Double)aWidget.getOrDefault("Left", 0.0), (Double)aWidget.getOrDefault("Bottom", 0.0),
			(Double)aWidget.getOrDefault("Right", 0.0), (Double)aWidget.getOrDefault("Top", 0.0));
		r.normalize();
		return r;
	}

	/**
	 * The value as it shows in a widget, at its lower left corner; null if nothing shows. A check
	 * box or radio button shows a mark at the widget that is on, a list or combo box the display
	 * text of its value.
	 */
	Document.Text text(Map<String, Object> aWidget)
	{
		de.norrolio.doc.Rect r = rect(aWidget);
		int t = type();
		String shown = value();
		if (t == SignDocField.t_check_box || t == SignDocField.t_radio_button) {
			Object own = aWidget.get("ButtonValue");
			shown = shown.isEmpty() || shown.equals("Off") || own != null && !own.equals(shown) ? "" : "X";
		} else if (t == SignDocField.t_list_box || t == SignDocField.t_combo_box) {
			for (Object c : list("Choice")) {
				if (((String[])c)[1].equals(shown)) {
					shown = ((String[])c)[0];
					break;
				}
			}
		}
		if (shown.isEmpty() || isSignatureField())
			return null;
		return new Document.Text(shown, r.mX1 + 2, r.mY1 + 2, "Helvetica", Math.max(4, Math.min(12, r.getHeight() * 0.8)), null);
	}

	/** Whether a widget of the field lies on the given page. */
	boolean onPage(int aPage)
	{
		for (LinkedHashMap<String, Object> w : mWidgets) {
			if (((Integer)w.getOrDefault("Page", 0)) == aPage)
				return true;
		}
		return false;
	}

	@Override
	public Field copy() throws IOException
	{
		return (Field)super.copy();
	}
}
