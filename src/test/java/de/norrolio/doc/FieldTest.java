/*
 * Exercises form fields and document properties on mDoc, a document from OpenDocument, and uses
 * mLoader to reload saved bytes. The field helper builds a field of a given name, type and page at
 * 100..300 by 700..720. The tests add fields, change them, flatten them into page content, fill
 * them from FDF and export them. A field object taken from the document is a separate copy, so
 * changes to it must be written back with setField. Properties are typed values in named
 * collections, and text field attributes apply both to the document and to single fields.
 */
package de.norrolio.doc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Form fields and document properties on the stand-in engine.
 */
class FieldTest extends OpenDocument {
	@TempDir
	Path mDir;

	static SignDocField field(String aName, int aType, int aPage) {
		SignDocField f = new SignDocField();
		f.setName(aName);
		f.setType(aType);
		f.setPage(aPage);
		f.setLeft(100);
		f.setBottom(700);
		f.setRight(300);
		f.setTop(720);
		return f;
	}

	@Test
	void fieldsSurviveSaveAndLoad() {
		SignDocField text = field("name", SignDocField.t_text, 1);
		text.setValue("Alice");
		mDoc.addField(text, 0);
		SignDocField box = field("agree", SignDocField.t_check_box, 1);
		box.setButtonValue("Yes");
		assertTrue(box.clickButton(0));
		mDoc.addField(box, 0);
		mDoc.addField(field("sig", SignDocField.t_signature_digsig, 1), 0);
		// Names are unique, so a second field called name is refused; mDoc has no page 2 at this
		// point.
		assertThrows(SignDocFieldExistsException.class, () -> mDoc.addField(field("name", SignDocField.t_text, 1), 0));
		assertThrows(SignDocPageNotFoundException.class, () -> mDoc.addField(field("other", SignDocField.t_text, 2), 0));

		SignDocDocument back = mLoader.loadFromMemory(mDoc.saveToMemory(0));
		SignDocField[] fields = back.getFields(0);
		// Fields come back in the order they were added.
		assertEquals(3, fields.length);
		assertEquals("name", fields[0].getName());
		assertEquals("Alice", fields[0].getValue(0));
		assertEquals(SignDocField.t_check_box, fields[1].getType());
		assertEquals("Yes", fields[1].getValue(0));
		// The checked box's value is its button value, Yes, at index 0.
		assertEquals(0, fields[1].getValueIndex());
		assertEquals(SignDocField.st_not_signed, fields[2].getSignatureType());
		// getFields takes a bit mask of field types: 1 << t_signature_digsig selects only the
		// signature field, while 0 above returned all three.
		assertEquals(1, back.getFields(1 << SignDocField.t_signature_digsig).length);
		assertEquals(3, back.getFieldsOfPage(1, 0).length);
	}

	@Test
	void fieldWrappersHoldCopies() {
		mDoc.addField(field("name", SignDocField.t_text, 1), 0);
		SignDocField f = mDoc.getField("name");
		f.setValue("changed");
		// The document holds no value until the changed copy is written back with setField.
		assertEquals(0, mDoc.getField("name").getValueCount());
		mDoc.setField(f, 0);
		assertEquals("changed", mDoc.getField("name").getValue(0));
		SignDocField copy = f.clone();
		copy.setValue("other");
		// A clone is independent of the field it was made from.
		assertEquals("changed", f.getValue(0));
		mDoc.removeField("name");
		assertThrows(SignDocFieldNotFoundException.class, () -> mDoc.getField("name"));
		assertThrows(SignDocFieldNotFoundException.class, () -> mDoc.setField(f, 0));
		// After removal, each access by that name fails.
		assertThrows(SignDocFieldNotFoundException.class, () -> mDoc.removeField("name"));
	}

	@Test
	void listsAreIndexed() {
		SignDocField f = field("list", SignDocField.t_list_box, 1);
		f.addChoice("One", "1");
		// Without an export value, the choice exports its display value, here Two.
		f.addChoice("Two");
		assertEquals(2, f.getChoiceCount());
		assertEquals("1", f.getChoiceExport(0));
		assertEquals("Two", f.getChoiceExport(1));
		assertTrue(f.setChoice(1, "Three", "3"));
		assertEquals("Three", f.getChoiceValue(1));
		// Index 5 lies past the two choices, so setChoice returns false.
		assertFalse(f.setChoice(5, "x"));
		assertTrue(f.removeChoice(0));
		assertEquals(1, f.getChoiceCount());
		f.setValueIndex(0);
		// Removing choice 0 moved Three to index 0; selecting it sets the value to its export
		// value, 3.
		assertEquals("3", f.getValue(0));
		assertEquals(0, f.getValueIndex());
		f.addValue("a");
		f.addValue("b");
		assertTrue(f.setValue(2, "c"));
		// The values are now 3, a and c at indices 0..2; setValue only replaces an existing index,
		// so index 3 is refused.
		assertFalse(f.setValue(3, "d"));
		assertFalse(f.removeValue(7));
		assertEquals("c", f.getValue(2));
		f.clearValues();
		assertEquals(0, f.getValueCount());
		f.addLockField("a");
		f.addLockField("b");
		assertTrue(f.setLockField(1, "c"));
		assertEquals("c", f.getLockField(1));
		f.clearLockFields();
		assertEquals(0, f.getLockFieldCount());
		// A field with no choice list reports -1, not 0.
		assertEquals(-1, field("t", SignDocField.t_text, 1).getChoiceCount());
	}

	@Test
	void widgetsHoldTheirOwnPlaces() {
		SignDocField f = field("radio", SignDocField.t_radio_button, 1);
		f.setButtonValue("a");
		// addWidget appends widget 1 and selects it, so the setters below change only that widget.
		assertTrue(f.addWidget());
		assertEquals(1, f.getWidget());
		f.setPage(1);
		f.setLeft(10);
		f.setButtonValue("b");
		f.setWidgetFlags(SignDocField.wf_Print);
		assertTrue(f.selectWidget(0));
		assertEquals(100.0, f.getLeft());
		// Widget 0 kept its own left of 100 and flags of 0.
		assertEquals(0, f.getWidgetFlags());
		// Only widgets 0 and 1 exist.
		assertFalse(f.selectWidget(2));
		assertEquals(-1.0, f.getBorderWidth());
		// Clicking widget 1 sets the value to its button value, b, and the value index to 1.
		assertTrue(f.clickButton(1));
		assertEquals("b", f.getValue(0));
		assertEquals(1, f.getValueIndex());
		assertTrue(f.insertWidget(0));
		assertEquals(3, f.getWidgetCount());
		assertTrue(f.removeWidget(0));
		// After inserting at 0 and removing index 0, 2 widgets remain, so index 5 is out of range.
		assertFalse(f.removeWidget(5));
		assertEquals(2, f.getWidgetCount());
	}

	@Test
	void flattenedFieldsBecomePageText() {
		SignDocField text = field("name", SignDocField.t_text, 1);
		text.setValue("Alice");
		mDoc.addField(text, 0);
		SignDocField hidden = field("hidden", SignDocField.t_text, 1);
		hidden.setWidgetFlags(SignDocField.wf_Hidden);
		mDoc.addField(hidden, 0);
		mDoc.addField(field("sig", SignDocField.t_signature_digsig, 1), 0);
		// Page 2 is added so that the radio button can have one widget on each page.
		mDoc.addPage(2, 595, 842);
		SignDocField radio = field("radio", SignDocField.t_radio_button, 1);
		radio.setButtonValue("on");
		radio.addWidget();
		radio.setPage(2);
		radio.setButtonValue("off");
		// Clicking widget 1, the page 2 widget with value off, selects it.
		assertTrue(radio.clickButton(1));
		mDoc.addField(radio, 0);
		// Flattening page 1 alone without flags turns the visible text field into page content. It
		// keeps the hidden field, the unsigned signature field and the radio field, which still
		// has a widget on page 2, so 3 fields remain.
		mDoc.flattenFields(1, 1, 0);
		assertEquals(3, mDoc.getFields(0).length);
		assertThrows(SignDocFieldNotFoundException.class, () -> mDoc.getField("name"));
		assertEquals(1, mDoc.getFieldsOfPage(2, 0).length);
		// The text off does not appear on page 1, because the off widget sits on page 2.
		assertEquals(0, mDoc.findText(1, 1, "off", 0).length);
		// The flags take in hidden and unsigned signature fields, and pages 1..2 cover the radio's
		// second widget, so no fields remain.
		mDoc.flattenFields(1, 2, SignDocDocument.fff_include_hidden | SignDocDocument.fff_include_signature_unsigned);
		assertEquals(0, mDoc.getFields(0).length);
		assertEquals(1, mDoc.findText(2, 2, "X", 0).length);
	}

	@Test
	void exportAndFdfImportUseTheFieldValues() throws Exception {
		mDoc.addField(field("name", SignDocField.t_text, 1), 0);
		mDoc.addField(field("city", SignDocField.t_text, 1), 0);
		// The FDF sets name with a literal string holding a balanced pair, escaped parentheses, an
		// escaped newline and an octal escape, and sets city with a hex string; the field none is
		// not in the document.
		Path fdf = Files.writeString(mDir.resolve("a.fdf"),
			"%FDF-1.2\n1 0 obj\n<< /FDF << /Fields [ << /T (name) /V (Bob (B) \\(\\n\\344\\)) >> << /V <5061726973> /T (city) >> << /T (none) /V (x) >> ] >> >>\nendobj\n");
		// Only existing fields are filled; the entry for none is passed over without an exception.
		mDoc.applyFdf(fdf.toString(), 0);
		assertEquals("Bob (B) (\n\u00e4)", mDoc.getField("name").getValue(0));
		assertEquals("Paris", mDoc.getField("city").getValue(0));
		String xml = new String(mDoc.exportFieldsToMemory(0), StandardCharsets.UTF_8);
		// The export is XML text with one field element per field, carrying its value.
		assertTrue(xml.contains("<field name=\"city\" type=\"4\"><value>Paris</value></field>"), xml);
		assertThrows(SignDocIOErrorException.class, () -> mDoc.applyFdf(mDir.resolve("none.fdf").toString(), 0));
	}

	@Test
	void propertiesAreTypedPerCollection() {
		// Properties live in named collections, and author, count and draft each keep the type
		// they were set with.
		mDoc.setStringProperty("public", "author", "Alice & Bob");
		mDoc.setIntegerProperty("public", "count", 3);
		mDoc.setBooleanProperty("private", "draft", true);
		assertEquals(3, mDoc.getIntegerProperty("public", "count"));
		// Reading count as a string is a type mismatch, and author is not found in the private
		// collection.
		assertThrows(SignDocTypeMismatchException.class, () -> mDoc.getStringProperty("public", "count"));
		assertThrows(SignDocPropertyNotFoundException.class, () -> mDoc.getStringProperty("private", "author"));
		SignDocProperty[] props = mDoc.getProperties("public");
		// getProperties lists properties in the order they were set, so count, set second, is at
		// index 1.
		assertEquals("count", props[1].getName());
		assertEquals(SignDocProperty.t_integer, props[1].getType());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mDoc.exportProperties("public", out, 0);
		SignDocDocument other = mLoader.createPDF(1, 7);
		// Importing into a new collection, copy, of another document keeps the types and the
		// ampersand.
		other.importPropertiesFromMemory("copy", out.toByteArray(), 0);
		assertEquals("Alice & Bob", other.getStringProperty("copy", "author"));
		assertEquals(3, other.getIntegerProperty("copy", "count"));
		mDoc.removeProperty("public", "count");
		// In the saved copy, the public collection holds one property after count was removed, and
		// the private boolean survives as well.
		assertEquals(1, mLoader.loadFromMemory(mDoc.saveToMemory(0)).getProperties("public").length);
		assertTrue(mLoader.loadFromMemory(mDoc.saveToMemory(0)).getBooleanProperty("private", "draft"));
	}

	@Test
	void textFieldAttributesRoundTrip() {
		SignDocTextFieldAttributes tfa = new SignDocTextFieldAttributes();
		assertFalse(tfa.isSet());
		tfa.setFontName("Helvetica Bold");
		tfa.setFontSize(10);
		// A font name and size alone are not valid; adding a text colour makes the attributes
		// valid.
		assertFalse(tfa.isValid());
		tfa.setTextColor(SignDocColor.createRGB(0, 0, 255));
		assertTrue(tfa.isValid());
		// The resource name drops the space from the font name.
		assertEquals("HelveticaBold", tfa.getFontResourceName());
		mDoc.setTextFieldAttributes(tfa);
		SignDocField f = field("name", SignDocField.t_text, 1);
		assertFalse(f.getTextFieldAttributes().isSet());
		assertTrue(f.setTextFieldAttributes(tfa));
		// A signature field refuses text field attributes.
		assertFalse(field("sig", SignDocField.t_signature_digsig, 1).setTextFieldAttributes(tfa));
		mDoc.addField(f, 0);
		SignDocDocument back = mLoader.loadFromMemory(mDoc.saveToMemory(0));
		// Both the document's attributes and the field's attributes are kept across save and
		// reload.
		assertEquals(10.0, back.getTextFieldAttributes().getFontSize());
		assertEquals(255, back.getField("name").getTextFieldAttributes().getTextColor().getBlue());
		tfa.clear();
		// clear makes the attributes unset again.
		assertFalse(tfa.isSet());
	}
}
