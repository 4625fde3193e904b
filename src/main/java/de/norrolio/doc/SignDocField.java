package de.norrolio.doc;

/**
 * Class representing PDF form field.
 *
 */
public class SignDocField implements AutoCloseable {

	/**
	 * Field type: unknown.
	 */
	public final static int t_unknown = 0;

	/**
	 * Field type: push button.
	 */
	public final static int t_pushbutton = 1;

	/**
	 * Field type: check box.
	 */
	public final static int t_check_box = 2;

	/**
	 * Field type: radio button.
	 */
	public final static int t_radio_button = 3;

	/**
	 * Field type: text.
	 */
	public final static int t_text = 4;

	/**
	 * Field type: list box.
	 */
	public final static int t_list_box = 5;

	/**
	 * Field type: digital signature field.
	 */
	public final static int t_signature_digsig = 6;
	
	/**
	 * Field type: SignDoc signature field.
	 */
	public final static int t_signature_signdoc = 7;

	/**
	 * Field type: combo box.
	 */
	public final static int t_combo_box = 8;
	
	/**
	 * Field flags: ReadOnly.
	 */
	public final static int f_ReadOnly = 1;

	/**
	 * Field flags: Required.
	 */
	public final static int f_Required = 2;

	/**
	 * Field flags: NoExport.
	 */
	public final static int f_NoExport = 4;

	/**
	 * Field flags: NoToggleToOff.
	 */
	public final static int f_NoToggleToOff = 0x8;

	/**
	 * Field flags: Radio.
	 */
	public final static int f_Radio = 0x10;

	/**
	 * Field flags: PushButton.
	 */
	public final static int f_Pushbutton = 0x20;

	/**
	 * Field flags: RadiosInUnison.
	 */
	public final static int f_RadiosInUnison = 0x40;

	/**
	 * Field flags: MultiLine (unsupported).
	 */
	public final static int f_MultiLine = 0x80;

	/**
	 * Field flags: Password.
	 */
	public final static int f_Password = 0x100;

	/**
	 * Field flags: FileSelect.
	 */
	public final static int f_FileSelect = 0x200;

	/**
	 * Field flags: DoNotSpellCheck.
	 */
	public final static int f_DoNotSpellCheck = 0x400;

	/**
	 * Field flags: f_DoNotScroll.
	 */
	public final static int f_DoNotScroll = 0x800;

	/**
	 * Field flags: f_Comb.
	 */
	public final static int f_Comb = 0x1000;

	/**
	 * Field flags: f_RichText (unsupported).
	 */
	public final static int f_RichText = 0x2000;

	/**
	 * Field flags: Combo.
	 */
	public final static int f_Combo = 0x4000;

	/**
	 * Field flags: Edit.
	 */
	public final static int f_Edit = 0x8000;

	/**
	 * Field flags: Sort.
	 */
	public final static int f_Sort = 0x10000;

	/**
	 * Field flags: MultiSelect (unsupported).
	 */
	public final static int f_MultiSelect = 0x20000;

	/**
	 * Field flags: CommitOnSelChange (unsupported).
	 */
	public final static int f_CommitOnSelChange = 0x40000;

	/**
	 * Field flags: AcroForms, do not change.
	 */
	public final static int f_SinglePage = 0x10000000;

	/**
	 * Field flags: AcroForms, do not change.
	 */
	public final static int f_EnableAddAfterSigning = 0x20000000;

	/**
	 * Field flags: AcroForms, do not change.
	 */
	public final static int f_Invisible = 0x40000000;

	/**
	 * Field widget flags: Invisible (unsupported).
	 */
	public final static int wf_Invisible = 1;

	/**
	 * Field widget flags: Hidden (unsupported).
	 */
	public final static int wf_Hidden = 2;

	/**
	 * Field widget flags: Print (unsupported).
	 */
	public final static int wf_Print = 4;

	/**
	 * Field widget flags: NoZoom (unsupported).
	 */
	public final static int wf_NoZoom = 8;

	/**
	 * Field widget flags: NoRotate (unsupported).
	 */
	public final static int wf_NoRotate = 16;

	/**
	 * Field widget flags: NoView (unsupported).
	 */
	public final static int wf_NoView = 32;

	/**
	 * Field widget flags: ReadOnly.
	 */
	public final static int wf_ReadOnly = 0x40;

	/**
	 * Field widget flags: Locked.
	 */
	public final static int wf_Locked = 0x80;

	/**
	 * Field widget flags: ToggleNoView (unsupported).
	 */
	public final static int wf_ToggleNoView = 0x100;

	/**
	 * Field widget flags: LockedContents (unsupported).
	 */
	public final static int wf_LockedContents = 0x200;

	/**
	 * Justification: None.
	 */
	public final static int j_none = 0;

	/**
	 * Justification: Left.
	 */
	public final static int j_left = 1;

	/**
	 * Justification: Center.
	 */
	public final static int j_center = 2;

	/**
	 * Justification: Right.
	 */
	public final static int j_right = 3;

	/**
	 * Border style: other.
	 */
	public final static int bos_other = 0;

	/**
	 * Border style: solid.
	 */
	public final static int bos_solid = 1;

	/**
	 * Border style: dashed.
	 */
	public final static int bos_dashed = 2;

	/**
	 * Border style: beveled (unsupported).
	 */
	public final static int bos_beveled = 3;

	/**
	 * Border style: inset (unsupported).
	 */
	public final static int bos_inset = 4;

	/**
	 * Border style: underline (unsupported).
	 */
	public final static int bos_underline = 5;

	/**
	 * Button style: default.
	 */
	public final static int bus_default = 0;

	/**
	 * Button style: other.
	 */
	public final static int bus_other = 1;

	/**
	 * Button style: check mark.
	 */
	public final static int bus_check_mark = 2;

	/**
	 * Button style: cross.
	 */
	public final static int bus_cross = 3;

	/**
	 * Button style: star.
	 */
	public final static int bus_star = 4;

	/**
	 * Button style: circle (unsupported).
	 */
	public final static int bus_circle = 5;

	/**
	 * Button style: square (unsupported).
	 */
	public final static int bus_square = 6;

	/**
	 * Button style: diamond (unsupported).
	 */
	public final static int bus_diamond = 7;

	/**
	 * Lock type: invalid.
	 */
	public final static int lt_na = 0;

	/**
	 * Lock type: no field locked.
	 */
	public final static int lt_none = 1;

	/**
	 * Lock type: all fields locked.
	 */
	public final static int lt_all = 2;

	/**
	 * Lock type: include fields locked.
	 */
	public final static int lt_include = 3;

	/**
	 * Lock type: exclude fields locked.
	 */
	public final static int lt_exclude = 4;

	/**
	 * Field signature type: not a signature field.
	 */
	public final static int st_not_a_signature_field = 0;

	/**
	 * Field signature type: signature field not containing a signature.
	 */
	public final static int st_not_signed = 1;

	/**
	 * Field signature type: signature field containing an approval signature.
	 */
	public final static int st_approval = 2;

	/**
	 * Field signature type: signature field containing a certification signature.
	 */
	public final static int st_certification = 3;

	/**
	 * Field signature type: signature field containing a document time stamp.
	 */
	public final static int st_document_time_stamp = 4;
	
	/**
	 * Certificate seed value flags: SubjectCert.
	 */
	public final static int csvf_SubjectCert = 0x1;

	/**
	 * Certificate seed value flags: IssuerCert.
	 */
	public final static int csvf_IssuerCert = 0x2;

	/**
	 * Certificate seed value flags: Policy.
	 */
	public final static int csvf_Policy = 0x4;

	/**
	 * Certificate seed value flags: SubjectDN.
	 */
	public final static int csvf_SubjectDN = 0x8;

	/**
	 * Certificate seed value flags: KeyUsage (unsupported).
	 */
	public final static int csvf_KeyUsage = 0x20;

	/**
	 * Certificate seed value flags: URL (unsupported).
	 */
	public final static int csvf_URL = 0x40;

	/**
	 * Java code in this class never reads or writes this value; it is left entirely to the native
	 * methods. Every public method is synchronized on this object, so only one thread at a time
	 * enters the native code for a given field.
	 */
	private long field;

	/**
	 * Create a new field.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public SignDocField() throws SignDocException {
		// All construction work is native. If jniInit throws, the caller never gets the object,
		// but it can still reach finalize().
		jniInit();
	}

	/**
	 * Clone the current form field.
	 *
	 * @return copy of the current field
	 * @throws SignDocException  if and error occurred
	 */
	@Override
	public synchronized SignDocField clone() throws SignDocException {
		// Overrides Object.clone without calling super.clone, so Cloneable is not needed; the copy
		// comes from the native side. Object.clone declares CloneNotSupportedException, so this
		// override compiles only if SignDocException is unchecked or a subtype of it. The source
		// is locked while it is copied. Treat the returned field as its own resource and close it
		// separately.
		return jniClone();
	}

	/**
	 * Get the name of the field (Acrobat T Key).
	 *
	 * @return the name of the field
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getName() throws SignDocException {
		return jniGetName();
	}

	/**
	 * Set the name of the field (Acrobat T Key).
	 *
	 * @param aName - the name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setName(String aName) throws SignDocException {
		jniSetName(aName);
	}

	/**
	 * Get the alternate name of the field (Acrobat TU Key).
	 *
	 * @return the alternate name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getAlternateName() throws SignDocException {
		return jniGetAlternateName();
	}

	/**
	 * Set the alternate name of the field (Acrobat TU Key).
	 *
	 * @param aName - the alternate name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setAlternateName(String aName) throws SignDocException {
		jniSetAlternateName(aName);
	}

	/**
	 * Get the mapping name of the field (Acrobat TM Key).
	 *
	 * @return the mapping name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getMappingName() throws SignDocException {
		return jniGetMappingName();
	}

	/**
	 * Set the mapping name of the field (Acrobat TM Key).
	 *
	 * @param aName - the mapping name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setMappingName(String aName) throws SignDocException {
		jniSetMappingName(aName);
	}

	/**
	 * Get the number of field values.
	 *
	 * @return the number of values
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getValueCount() throws SignDocException {
		// The count and each later getValue call take the lock separately. To read a consistent
		// list, hold this object's monitor across the count and the loop, because another thread
		// can add or remove values between calls.
		return jniGetValueCount();
	}

	/**
	 * Get field value.
	 *
	 * @param aIndex - the value index
	 * @return the field value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getValue(int aIndex) throws SignDocException {
		return jniGetValue(aIndex);
	}

	/**
	 * Remove all field values.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearValues() throws SignDocException {
		// This goes straight to the native call. Callers that must not act on a locked or
		// signature field ask isCurrentlyClearable() first, under the same lock if other threads
		// share the object.
		jniClearValues();
	}

	/**
	 * Add a field value.
	 *
	 * @param aValue - the new field value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addValue(String aValue) throws SignDocException {
		jniAddValue(aValue);
	}

	/**
	 * Set a field value.
	 *
	 * @param aIndex - the value index
	 * @param aValue - the new field value
	 * @return true, when the field value could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setValue(int aIndex, String aValue) throws SignDocException {
		// This overload passes on the native boolean, unlike setValue(String).
		return jniSetValue2(aIndex, aValue);
	}

	/**
	 * Set value.
	 * 
	 * @param aValue - the new value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setValue(String aValue) throws SignDocException {
		// The boolean returned by jniSetValue1 is not passed on. A rejected value goes unreported
		// here; only an exception signals failure from this overload.
		jniSetValue1(aValue);
	}

	/**
	 * Remove a specific field value.
	 *
	 * @param aIndex - the value index
	 * @return true, if field was removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeValue(int aIndex) throws SignDocException {
		return jniRemoveValue(aIndex);
	}

	/**
	 * Get the index of the field in field values, returns -1 if the field value is not in the list or a index in the list by setting one of the possible values to the field.
	 *
	 * @return the index of the field in field values
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getValueIndex() throws SignDocException {
		return jniGetValueIndex();
	}

	/**
	 * Set the index of the field in field values, only possible if 0 <= aIndex < GetValueCount().
	 *
	 * @param aIndex - the index of the field in field values
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setValueIndex(int aIndex) throws SignDocException {
		jniSetValueIndex(aIndex);
	}

	/**
	 * Click to the button with the specified index. Only possible if GetType() is t_signature_digsig or t_pushbutton.
	 *
	 * @param aIndex - the index of the button
	 * @return true, button could be clicked
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean clickButton(int aIndex) throws SignDocException {
		return jniClickButton(aIndex);
	}

	/**
	 * Get number of possible values in a list or combo box, returns -1 if GetType() is not t_list_box or t_combo_box.
	 *
	 * @return the number of possible values in a list or combo box
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getChoiceCount() throws SignDocException {
		return jniGetChoiceCount();
	}

	/**
	 * Get the value of a option in a list or combo box.
	 *
	 * @param aIndex - the value index
	 * @return the value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getChoiceValue(int aIndex) throws SignDocException {
		return jniGetChoiceValue(aIndex);
	}

	/**
	 * Get the name of a option in a list or combo box, if exists.
	 *
	 * @param aIndex - the value index
	 * @return the name of a option in a list or combo box
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getChoiceExport(int aIndex) throws SignDocException {
		return jniGetChoiceExport(aIndex);
	}

	/**
	 * Remove all choices in a list or combo box.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearChoices() throws SignDocException {
		jniClearChoices();
	}

	/**
	 * Add a choice in a list or combo box.
	 *
	 * @param aValue - the value, if also a name is required GetFlags() & f_Selectable has to be called to make sure that a mapping name can be provided.
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addChoice(String aValue) throws SignDocException {
		jniAddChoice1(aValue);
	}

	/**
	 * Add a choice in a list or combo box.
	 *
	 * @param aValue - the value
	 * @param aExport - the name
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addChoice(String aValue, String aExport) throws SignDocException {
		jniAddChoice2(aValue, aExport);
	}

	/**
	 * Set a choice in a list or combo box.
	 *
	 * @param aIndex - the index of the choice
	 * @param aValue - the value, if also a name is required GetFlags() & f_Selectable has to be called to make sure that a mapping name can be provided.
	 * @return true, the specified field value could be updated
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setChoice(int aIndex, String aValue) throws SignDocException {
		return jniSetChoice1(aIndex, aValue);
	}

	/**
	 * Set a choice in a list or combo box.
	 *
	 * @param aIndex - the index of the choice
	 * @param aValue - the value
	 * @param aExport - the name
	 * @return true, the specified field value could be updated
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setChoice(int aIndex, String aValue, String aExport) throws SignDocException {
		return jniSetChoice2(aIndex, aValue, aExport);
	}

	/**
	 * Remove a choice in a list or combo box.
	 *
	 * @param aIndex - the index of the choice to delete
	 * @return true, the choice could be deleted
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeChoice(int aIndex) throws SignDocException {
		return jniRemoveChoice(aIndex);
	}

	/**
	 * Get the field type.
	 *
	 * @return the type
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getType() throws SignDocException {
		return jniGetType();
	}

	/**
	 * Set the field type.
	 *
	 * @param aType - the type
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setType(int aType) throws SignDocException {
		// The t_ values are plain codes, not bits. Pass exactly one of them and never combine them
		// with |.
		jniSetType(aType);
	}

	/**
	 * Get the field flags.
	 *
	 * @return the field flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getFlags() throws SignDocException {
		return jniGetFlags();
	}

	/**
	 * Set the field flags.
	 *
	 * @param aFlags - the new field flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setFlags(int aFlags) throws SignDocException {
		// aFlags is a mask of f_ bits, which combine with |. To set one bit and keep the rest,
		// pass getFlags() | bit; for example, 0x2 | 0x1 gives 0x3 for Required plus ReadOnly. The
		// read and the write take the lock separately, so hold this object's monitor across both
		// if another thread may change the flags in between.
		jniSetFlags(aFlags);
	}

	/**
	 * Get the signature type.
	 *
	 * @return the signature type
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getSignatureType() throws SignDocException {
		return jniGetSignatureType();
	}
	
	/**
	 * Get the DocMDP of the signature field.
	 *
	 * @return the DocMPD
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getDocMDP() throws SignDocException {
		return jniGetDocMDP();
	}
	
	/**
	 * Returns true, when the field contains a signature. 
	 *
	 * @return true, when the field contains a signature
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean isSigned() throws SignDocException {
		return jniIsSigned();
	}
	
	/**
	 * Returns true, when the variables of the fields can currently cleared with clearValues().
	 * 
	 * This is only possible when the field is not a signature field and no signature field locks this field.
	 * 
	 * @return true, when the field values can be cleared
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean isCurrentlyClearable() throws SignDocException {
		return jniIsCurrentlyClearable();
	}
	
	/**
	 * Get the maximum length of the field's text, in characters.
	 *
	 * @return the maximum length
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getMaxLen() throws SignDocException {
		return jniGetMaxLen();
	}

	/**
	 * Set the maximum length of the field's text, in characters.
	 *
	 * @param aMaxLen - the new maximum length
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setMaxLen(int aMaxLen) throws SignDocException {
		jniSetMaxLen(aMaxLen);
	}

	/**
	 * Get the scrolled line index of a list box.
	 *
	 * @return the index
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getTopIndex() throws SignDocException {
		return jniGetTopIndex();
	}

	/**
	 * Set the scrolled line index of a list box (only effective with GetFlags() & f_Select).
	 *
	 * @param aTopIndex - the new index
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setTopIndex(int aTopIndex) throws SignDocException {
		jniSetTopIndex(aTopIndex);
	}
	
	/**
	 * Get the index of the associated widget.
	 * 
	 * Each field can have multiple associated widgets, but currently each widget exists exactly once in the document.
	 *
	 * @return the widget index
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getWidget() throws SignDocException {
		return jniGetWidget();
	}
	
	/**
	 * Get the number of associated widgets.
	 * 
	 * Each field can have multiple associated widgets, but currently each widget exists exactly once in the document.
	 *
	 * @return the number of associated widgets
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getWidgetCount() throws SignDocException {
		return jniGetWidgetCount();
	}
	
	/**
	 * Select a specific widget corresponding the given index.
	 * 
	 * Each field can have multiple associated widgets, but currently each widget exists exactly once in the document.
	 * All j_get/j_set methods work on this page.
	 *
	 * @param  aIndex - index of the associated widget
	 * @return true, if selection was successful
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean selectWidget(int aIndex) throws SignDocException {
		return jniSelectWidget(aIndex);
	}
	
	/**
	 * Add a new widget. New widget is selected.
	 *
	 * @return true, if new page could be added
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean addWidget() throws SignDocException {
		return jniAddWidget();
	}
	
	/**
	 * Insert a new widget at specific index. New widget is selected.
	 *
	 * @param aIndex - the widget index
	 * @return true, if new page could be inserted
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean insertWidget(int aIndex) throws SignDocException {
		return jniInsertWidget(aIndex);
	}
	
	/**
	 * Remove a specified widget.
	 *
	 * @param aIndex - the widget index
	 * @return true, if the widget could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeWidget(int aIndex) throws SignDocException {
		return jniRemoveWidget(aIndex);
	}
	
	/**
	 * Get the widget flags.
	 *
	 * @return the widget flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getWidgetFlags() throws SignDocException {
		return jniGetWidgetFlags();
	}

	/**
	 * Set the widget flags.
	 *
	 * @param aFlags - the new widget flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setWidgetFlags(int aFlags) throws SignDocException {
		// The wf_ values are single bits and combine with |; for example, wf_ReadOnly | wf_Locked
		// is 0xC0. This mask is read and written apart from the f_ mask handled by getFlags and
		// setFlags.
		jniSetWidgetFlags(aFlags);
	}
	
	/**
	 * Get the page number of the field. It corresponds to the page index of a page returned by method getPage() in class SignDocDoc.
	 *
	 * @return the page number
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getPage() throws SignDocException {
		return jniGetPage();
	}

	/**
	 * Set the page number of the field. It corresponds to the page index of a page returned by method getPage() in class SignDocDoc.
	 *
	 * @param aPage - the new page number
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setPage(int aPage) throws SignDocException {
		jniSetPage(aPage);
	}

	/**
	 * Get the left position of the field in user space of the page that contains the field. May be invalid when field has no widget or does not belong to the page.
	 *
	 * @return the left position of the field in user space
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized double getLeft() throws SignDocException {
		// The four edges are separate values. Width is getRight() - getLeft() and height is
		// getTop() - getBottom(); for example, left 100 and right 300 give a width of 200
		// user-space units.
		return jniGetLeft();
	}

	/**
	 * Set the left position of the field in user space of the page that contains the field. May be invalid when field has no widget.
	 *
	 * @param aLeft - the new left position
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setLeft(double aLeft) throws SignDocException {
		// Each edge is written by its own native call, so moving a field takes four calls. In
		// between, the rectangle mixes old and new edges; other threads see that state unless the
		// caller holds this object's monitor across all four calls.
		jniSetLeft(aLeft);
	}

	/**
	 * Get the lower position of the field in user space of the page that contains the field. May be invalid when field has no widget or does not belong to the page.
	 *
	 * @return the lower position of the field in user space
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized double getBottom() throws SignDocException {
		return jniGetBottom();
	}

	/**
	 * Set the lower position of the field in user space of the page that contains the field. May be invalid when field has no widget.
	 *
	 * @param aBottom - the new lower position
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setBottom(double aBottom) throws SignDocException {
		jniSetBottom(aBottom);
	}

	/**
	 * Get the right position of the field in user space of the page that contains the field. May be invalid when field has no widget or does not belong to the page.
	 *
	 * @return the right position of the field in user space
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized double getRight() throws SignDocException {
		return jniGetRight();
	}

	/**
	 * Set the right position of the field in user space of the page that contains the field. May be invalid when field has no widget.
	 *
	 * @param aRight - the new right position
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setRight(double aRight) throws SignDocException {
		jniSetRight(aRight);
	}

	/**
	 * Get the upper position of the field in user space of the page that contains the field. May be invalid when field has no widget or does not belong to the page.
	 *
	 * @return the upper position of the field in user space
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized double getTop() throws SignDocException {
		return jniGetTop();
	}

	/**
	 * Set the upper position of the field in user space of the page that contains the field. May be invalid when field has no widget.
	 *
	 * @param aTop - the new upper position
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setTop(double aTop) throws SignDocException {
		jniSetTop(aTop);
	}

	/**
	 * Get the on-state value of a button.
	 *
	 * @return the on-state value of the button
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getButtonValue() throws SignDocException {
		return jniGetButtonValue();
	}

	/**
	 * Set the on-state value of a button (only valid for buttons).
	 *
	 * @param aValue - the new on-state value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setButtonValue(String aValue) throws SignDocException {
		jniSetButtonValue(aValue);
	}

	/**
	 * Get the justification of a text field.
	 *
	 * @return the justification
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getJustification() throws SignDocException {
		return jniGetJustification();
	}
	
	/**
	 * Set the justification of a text field (only valid for text fields).
	 *
	 * @param aJustification - the new justification
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setJustification(int aJustification) throws SignDocException {
		// The j_ values are codes from 0 to 3, not bits.
		jniSetJustification(aJustification);
	}

	/**
	 * Get the rotation.
	 *
	 * @return the rotation
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getRotation() throws SignDocException {
		return jniGetRotation();
	}

	/**
	 * Set the rotation.
	 *
	 * @param aRotation - the rotation
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setRotation(int aRotation) throws SignDocException {
		jniSetRotation(aRotation);
	}
	
	/**
	 * Get the text field attributes. Returns NULL, if the field is not a text field.
	 *
	 * @return the text field attributes or null
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized SignDocTextFieldAttributes getTextFieldAttributes() throws SignDocException {
		return jniGetTextFieldAttributes();
	}
	
	/**
	 * Set the text field attributes. Only possible when the field is not a signature field.
	 *
	 * @param aInput - the text field attributes
	 * @return  true, when the text field attributes could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setTextFieldAttributes(SignDocTextFieldAttributes aInput) throws SignDocException {
		return jniSetTextFieldAttributes(aInput);
	}

	/**
	 * Get the background color of the field.
	 *
	 * @return the background color
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized SignDocColor getBackgroundColor() throws SignDocException {
		return jniGetBackgroundColor();
	}

	/**
	 * Set the background color of the field.
	 *
	 * @param aColor - the new background color
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setBackgroundColor(SignDocColor aColor) throws SignDocException {
		jniSetBackgroundColor(aColor);
	}

	/**
	 * Get the border color of the field.
	 *
	 * @return the border color
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized SignDocColor getBorderColor() throws SignDocException {
		return jniGetBorderColor();
	}

	/**
	 * Set the border color of the field.
	 *
	 * @param  aColor - the new border color
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setBorderColor(SignDocColor aColor) throws SignDocException {
		jniSetBorderColor(aColor);
	}

	/**
	 * Get the border width of a field.
	 *
	 * @return the border width, -1 if not defined
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized double getBorderWidth() throws SignDocException {
		return jniGetBorderWidth();
	}

	/**
	 * Set the border width of a field (may be < 0 when not defined, is not possible when field was not widget belonging to a page or View doesn't support writes with Flush or SaveAs.
	 *
	 * @param aWidth - the new border width, <0 -> not defined
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setBorderWidth(double aWidth) throws SignDocException {
		jniSetBorderWidth(aWidth);
	}

	/**
	 * Get the border style of a field.
	 *
	 * @return the border style
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getBorderStyle() throws SignDocException {
		return jniGetBorderStyle();
	}

	/**
	 * Set the border style of a field (may be bos_other when not defined, is not possible when field was not widget belonging to a page or View doesn't support writes with Flush or SaveAs.
	 *
	 * @param  aStyle - the new border style
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setBorderStyle(int aStyle) throws SignDocException {
		// The bos_ values are codes from 0 to 5, not bits.
		jniSetBorderStyle(aStyle);
	}

	/**
	 * Get the push button style.
	 *
	 * @return the push button style
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getButtonStyle() throws SignDocException {
		return jniGetButtonStyle();
	}

	/**
	 * Set the push button style (is not possible when field was not widget belonging to a page or View doesn't support writes with Flush or SaveAs.
	 *
	 * @param aStyle - the push button style
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setButtonStyle(int aStyle) throws SignDocException {
		// The bus_ values are codes from 0 to 7, not bits.
		jniSetButtonStyle(aStyle);
	}

	/**
	 * Get the lock type.
	 *
	 * @return the lock type
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getLockType() throws SignDocException {
		return jniGetLockType();
	}

	/**
	 * Set the lock type.
	 * 
	 * @param  aLockType - the lock type
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setLockType(int aLockType) throws SignDocException {
		// The lt_ values are codes from 0 to 4, not bits; lt_na (0) marks an invalid lock type.
		jniSetLockType(aLockType);
	}

	/**
	 * Get the number of lock fields.
	 *
	 * @return the number of lock fields.
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getLockFieldCount() throws SignDocException {
		return jniGetLockFieldCount();
	}

	/**
	 * Get lock field.
	 *
	 * @param  aIndex - the index of the lock field to get
	 * @return the lock field
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getLockField(int aIndex) throws SignDocException {
		return jniGetLockField(aIndex);
	}

	/**
	 * Remove all lock fields.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearLockFields() throws SignDocException {
		jniClearLockFields();
	}

	/**
	 * Add lock field.
	 *
	 * @param  aName - the lock field to add
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addLockField(String aName) throws SignDocException {
		jniAddLockField(aName);
	}

	/**
	 * Set lock field.
	 * 
	 * @param aIndex - the index to be changed
	 * @param aName - the lock field
	 * @return true, the lock field could be changed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setLockField(int aIndex, String aName) throws SignDocException {
		// This overload passes on the native boolean, unlike setLockField(String).
		return jniSetLockField2(aIndex, aName);
	}

	/**
	 * Set lock field. Works only for type lt_include and lt_exclude.
	 *
	 * @param  aName - the lock field to add
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setLockField(String aName) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure from this
		// overload.
		jniSetLockField1(aName);
	}

	/**
	 * Remove the specified lock field.
	 *
	 * @param  aIndex - the index of the lock field to remove
	 * @return true, the lock field could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeLockField(int aIndex) throws SignDocException {
		return jniRemoveLockField(aIndex);
	}

	/**
	 * Get the permission that has to have the document in order to use that field for signature.
	 *
	 * @return MDP
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getLockMDP() throws SignDocException {
		return jniGetLockMDP();
	}

	/**
	 * Set the permission that has to have the document in order to use that field for signature. Works only for field belonging to signature widget annotation.
	 *
	 * @param  aMDP - the permission that has to have the document in order to use that field for signature
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setLockMDP(int aMDP) throws SignDocException {
		jniSetLockMDP(aMDP);
	}

	/**
	 * Get the certificate seed value flags.
	 *
	 * @return the certificate seed value flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getCertSeedValueFlags() throws SignDocException {
		return jniGetCertSeedValueFlags();
	}

	/**
	 * Set certificate seed value flags. Works only for fields belonging to signature widget.
	 *
	 * @param  aFlags - the new certificate seed value flags
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setCertSeedValueFlags(int aFlags) throws SignDocException {
		// The csvf_ values are single bits and combine with |; for example, csvf_SubjectCert |
		// csvf_Policy is 0x5.
		jniSetCertSeedValueFlags(aFlags);
	}

	/**
	 * Get the number of subject DNs of the certificate seed value.
	 *
	 * @return the number of subject DNs
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getCertSeedValueSubjectDNCount() throws SignDocException {
		return jniGetCertSeedValueSubjectDNCount();
	}

	/**
	 * Get the certificate seed value subject DN.
	 * 
	 * @param aIndex - the index of the subject DN in the certificate seed value
	 * @return the certificate seed value subject DN
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getCertSeedValueSubjectDN(int aIndex) throws SignDocException {
		return jniGetCertSeedValueSubjectDN(aIndex);
	}

	/**
	 * Remove all subject DNs of the certificate seed value.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearCertSeedValueSubjectDNs() throws SignDocException {
		jniClearCertSeedValueSubjectDNs();
	}

	/**
	 * Add a certificate seed value subject DN. Works only for fields belonging to signature widget.
	 *
	 * @param aDN - the subject DN
	 * @return true, the DN could be added
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean addCertSeedValueSubjectDN(String aDN) throws SignDocException {
		return jniAddCertSeedValueSubjectDN(aDN);
	}

	/**
	 * Set a certificate seed value subject DN. Works only for fields belonging to signature widget.
	 *
	 * @param aIndex - the index of the subject DN in the certificate seed value
	 * @param aDN - the subject DN
	 * @return true, the DN could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setCertSeedValueSubjectDN(int aIndex, String aDN) throws SignDocException {
		return jniSetCertSeedValueSubjectDN2(aIndex, aDN);
	}

	/**
	 * Set a certificate seed value subject DN. Works only for fields belonging to signature widget and when current DN count is 0 or 1.
	 *
	 * @param aDN - the subject DN
	 * @return true, the DN could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setCertSeedValueSubjectDN(String aDN) throws SignDocException {
		// Unlike the one-argument certificate, policy, sub filter and digest method setters, this
		// overload passes the native boolean on.
		return jniSetCertSeedValueSubjectDN1(aDN);
	}

	/**
	 * Remove a certificate seed value subject DN. Works only for fields belonging to signature widget.
	 *
	 * @param aIndex - the index of the subject DN in the certificate seed value
	 * @return true, the DN could removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeCertSeedValueSubjectDN(int aIndex) throws SignDocException {
		return jniRemoveCertSeedValueSubjectDN(aIndex);
	}

	/**
	 * Get the count of subject certificates in the certificate seed value.
	 *
	 * @return the count of subject certificates in the certificate seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getCertSeedValueSubjectCertificateCount() throws SignDocException {
		return jniGetCertSeedValueSubjectCertificateCount();
	}

	/**
	 * Get the base64-encoded certificate seed value subject certificate.
	 * 
	 * @param aIndex - the index of the subject certificate in the certificate seed value
	 * @return the certificate seed value subject certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized byte[] getCertSeedValueSubjectCertificate(int aIndex) throws SignDocException {
		return jniGetCertSeedValueSubjectCertificate(aIndex);
	}

	/**
	 * Remove all certificate seed value subject certificates. Works only for fields belonging to signature widget.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearCertSeedValueSubjectCertificates() throws SignDocException {
		jniClearCertSeedValueSubjectCertificates();
	}

	/**
	 * Add a certificate seed value subject certificate. Works only for fields belonging to signature widget.
	 *
	 * @param aCert - the base64-encoded certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addCertSeedValueSubjectCertificate(byte[] aCert) throws SignDocException {
		jniAddCertSeedValueSubjectCertificate(aCert);
	}

	/**
	 * Set a certificate seed value subject certificate. Works only for fields belonging to signature widget.
	 *
	 * @param aIndex - the index of the subject certificate in the certificate seed value
	 * @param aCert - the base64-encoded certificate
	 * @return true, the certificate could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setCertSeedValueSubjectCertificate(int aIndex, byte[] aCert) throws SignDocException {
		return jniSetCertSeedValueSubjectCertificate2(aIndex, aCert);
	}

	/**
	 * Set a certificate seed value subject certificate. Works only for fields belonging to signature widget and when current certificate count 0 or 1.
	 *
	 * @param aCert - the base64-encoded certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setCertSeedValueSubjectCertificate(byte[] aCert) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure; the indexed
		// overload passes it on.
		jniSetCertSeedValueSubjectCertificate1(aCert);
	}

	/**
	 * Remove a certificate seed value subject certificate. Works only for fields belonging to signature widget.
	 *
	 * @param aIndex - the index of the subject certificate in the certificate seed value
	 * @return true, the certificate could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeCertSeedValueSubjectCertificate(int aIndex) throws SignDocException {
		return jniRemoveCertSeedValueSubjectCertificate(aIndex);
	}

	/**
	 * Get the count of issuer certificates in the certificate seed value.
	 *
	 * @return the count of issuer certificates in the certificate seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getCertSeedValueIssuerCertificateCount() throws SignDocException {
		return jniGetCertSeedValueIssuerCertificateCount();
	}

	/**
	 * Get the base64-encoded certificate seed value issuer certificate.
	 * 
	 * @param  index - the index of the issuer certificate in the certificate seed value
	 * @return the certificate seed value issuer certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized byte[] getCertSeedValueIssuerCertificate(int index) throws SignDocException {
		return jniGetCertSeedValueIssuerCertificate(index);
	}

	/**
	 * Remove all certificate seed value issuer certificates.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearCertSeedValueIssuerCertificates() throws SignDocException {
		jniClearCertSeedValueIssuerCertificates();
	}

	/**
	 * Add a certificate seed value issuer certificate. Works only for fields belonging to signature widget.
	 *
	 * @param aCert - the base64-encoded certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addCertSeedValueIssuerCertificate(byte[] aCert) throws SignDocException {
		jniAddCertSeedValueIssuerCertificate(aCert);
	}

	/**
	 * Set a certificate seed value issuer certificate. Works only for fields belonging to signature widget.
	 *
	 * @param index - the index of the issuer certificate in the certificate seed value
	 * @param aCert - the base64-encoded certificate
	 * @return true, certificate could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setCertSeedValueIssuerCertificate(int index, byte[] aCert) throws SignDocException {
		return jniSetCertSeedValueIssuerCertificate2(index, aCert);
	}

	/**
	 * Set a certificate seed value issuer certificate. Works only for fields belonging to signature widget and when current certificate count is 0 or 1.
	 *
	 * @param aCert - the base64-encoded certificate
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setCertSeedValueIssuerCertificate(byte[] aCert) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure; the indexed
		// overload passes it on.
		jniSetCertSeedValueIssuerCertificate1(aCert);
	}

	/**
	 * Remove a certificate seed value issuer certificate. Works only for fields belonging to signature widget and when current certificate count is 0 or 1.
	 *
	 * @param index - the index of the issuer certificate in the certificate seed value
	 * @return true, the certificate could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeCertSeedValueIssuerCertificate(int index) throws SignDocException {
		return jniRemoveCertSeedValueIssuerCertificate(index);
	}

	/**
	 * Get the count of policies in the certificate seed value.
	 *
	 * @return the count of policies in the certificate seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getCertSeedValuePolicyCount() throws SignDocException {
		return jniGetCertSeedValuePolicyCount();
	}

	/**
	 * Get the certificate seed value policy.
	 * 
	 * @param  index - the index of the policy in the certificate seed value
	 * @return the certificate seed value policy
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getCertSeedValuePolicy(int index) throws SignDocException {
		return jniGetCertSeedValuePolicy(index);
	}

	/**
	 * Remove all certificate seed value policies. Works only for fields belonging to signature widget.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearCertSeedValuePolicies() throws SignDocException {
		jniClearCertSeedValuePolicies();
	}

	/**
	 * Add a certificate seed value policy. Works only for fields belonging to signature widget.
	 *
	 * @param aOID - the OID of the policy
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addCertSeedValuePolicy(String aOID) throws SignDocException {
		jniAddCertSeedValuePolicy(aOID);
	}

	/**
	 * Set a certificate seed value policy. Works only for fields belonging to signature widget.
	 *
	 * @param index - the index of the policy in the certificate seed value
	 * @param aOID - the OID of the policy
	 * @return true, the policy could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setCertSeedValuePolicy(int index, String aOID) throws SignDocException {
		return jniSetCertSeedValuePolicy2(index, aOID);
	}

	/**
	 * Set a certificate seed value policy. Works only for fields belonging to signature widget and when current policy count is 0 or 1.
	 *
	 * @param aOID - the OID of the policy
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setCertSeedValuePolicy(String aOID) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure; the indexed
		// overload passes it on.
		jniSetCertSeedValuePolicy1(aOID);
	}

	/**
	 * Remove a certificate seed value policy. Works only for fields belonging to signature widget and when current policy count is 0 or 1.
	 *
	 * @param index - the index of the policy in the certificate seed value
	 * @return true, the policy could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeCertSeedValuePolicy(int index) throws SignDocException {
		return jniRemoveCertSeedValuePolicy(index);
	}

	/**
	 * Get the URI of the time stamp server in the seed value.
	 *
	 * @return the URI of the time stamp server
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getSeedValueTimeStampServerURL() throws SignDocException {
		return jniGetSeedValueTimeStampServerURL();
	}

	/**
	 * Get the time stamp required flag in the seed value.
	 *
	 * @return the time stamp required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean getSeedValueTimeStampRequired() throws SignDocException {
		return jniGetSeedValueTimeStampRequired();
	}

	/**
	 * Set the time stamp required flag in the seed value. Works only for fields belonging to signature widget.
	 * 
	 * @param  aURL - the URI of the time stamp server
	 * @param aRequired - the time stamp required flag
	 * @return true, time stamp could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setSeedValueTimeStamp(String aURL, boolean aRequired) throws SignDocException {
		// The URL and the required flag are written in one call. To change only the flag, pass the
		// current value from getSeedValueTimeStampServerURL(), and hold this object's monitor
		// across the read and the write if other threads use the field.
		return jniSetSeedValueTimeStamp(aURL, aRequired);
	}

	/**
	 * Get the filter in the seed value.
	 * 
	 * @return the filter
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getSeedValueFilter() throws SignDocException {
		return jniGetSeedValueFilter();
	}

	/**
	 * Get the is filter required flag in the seed value.
	 *
	 * @return is filter required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean getSeedValueFilterRequired() throws SignDocException {
		return jniGetSeedValueFilterRequired();
	}

	/**
	 * Set the filter in the seed value. Works only for fields belonging to signature widget.
	 *
	 * @param aFilter - the filter
	 * @param aRequired - is filter required flag
	 * @return true, the filter could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setSeedValueFilter(String aFilter, boolean aRequired) throws SignDocException {
		// The filter and its required flag are written together. To change only the flag, pass the
		// current value from getSeedValueFilter().
		return jniSetSeedValueFilter(aFilter, aRequired);
	}

	/**
	 * Return the count of sub filters in the seed value.
	 *
	 * @return the number of sub filters in the seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getSeedValueSubFilterCount() throws SignDocException {
		return jniGetSeedValueSubFilterCount();
	}

	/**
	 * Return the sub filter in the seed value.
	 *
	 * @param index - the index of the sub filter
	 * @return the sub filter in the seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getSeedValueSubFilter(int index) throws SignDocException {
		return jniGetSeedValueSubFilter(index);
	}

	/**
	 * Return is sub filter required flag.
	 *
	 * @return is sub filter required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean getSeedValueSubFilterRequired() throws SignDocException {
		return jniGetSeedValueSubFilterRequired();
	}

	/**
	 * Set is sub filter required flag. Works only for fields belonging to signature widget.
	 *
	 * @param aRequired - is sub filter required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setSeedValueSubFilterRequired(boolean aRequired) throws SignDocException {
		jniSetSeedValueSubFilterRequired(aRequired);
	}

	/**
	 * Remove all seed value sub filters. Works only for fields belonging to signature widget.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearSeedValueSubFilters() throws SignDocException {
		jniClearSeedValueSubFilters();
	}

	/**
	 * Add a seed value sub filter. Works only for fields belonging to signature widget.
	 *
	 * @param aSubFilter - the sub filter
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addSeedValueSubFilter(String aSubFilter) throws SignDocException {
		jniAddSeedValueSubFilter(aSubFilter);
	}

	/**
	 * Set the specified seed value sub filter. Works only for fields belonging to signature widget.
	 *
	 * @param index - the index of the sub filter
	 * @param aSubFilter - the sub filter
	 * @return true, the sub filter could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setSeedValueSubFilter(int index, String aSubFilter) throws SignDocException {
		return jniSetSeedValueSubFilter2(index, aSubFilter);
	}

	/**
	 * Set the first seed value sub filter. Works only for fields belonging to signature widget.
	 *
	 * @param aSubFilter - the sub filter
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setSeedValueSubFilter(String aSubFilter) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure; the indexed
		// overload passes it on.
		jniSetSeedValueSubFilter1(aSubFilter);
	}

	/**
	 * Remove the specified seed value sub filter. Works only for fields belonging to signature widget.
	 *
	 * @param index - the index of the sub filter
	 * @return true, the sub filter could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeSeedValueSubFilter(int index) throws SignDocException {
		return jniRemoveSeedValueSubFilter(index);
	}

	/**
	 * Return the count of digest methods in the seed value.
	 *
	 * @return the number of digest methods in the seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getSeedValueDigestMethodCount() throws SignDocException {
		return jniGetSeedValueDigestMethodCount();
	}

	/**
	 * Return the digest method in the seed value.
	 *
	 * @param index - the index of the digest method
	 * @return the digest method in the seed value
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized String getSeedValueDigestMethod(int index) throws SignDocException {
		return jniGetSeedValueDigestMethod(index);
	}

	/**
	 * Return is digest method required flag.
	 *
	 * @return is digest method required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean getSeedValueDigestMethodRequired() throws SignDocException {
		return jniGetSeedValueDigestMethodRequired();
	}

	/**
	 * Set is digest method required flag. Works only for fields belonging to signature widget.
	 *
	 * @param aRequired - is digest method required flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setSeedValueDigestMethodRequired(boolean aRequired) throws SignDocException {
		jniSetSeedValueDigestMethodRequired(aRequired);
	}

	/**
	 * Remove all seed value digest methods. Works only for fields belonging to signature widget.
	 *
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void clearSeedValueDigestMethods() throws SignDocException {
		jniClearSeedValueDigestMethods();
	}

	/**
	 * Add a seed value digest method. Works only for fields belonging to signature widget.
	 *
	 * @param aDigestMethod - the digest method
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void addSeedValueDigestMethod(String aDigestMethod) throws SignDocException {
		jniAddSeedValueDigestMethod(aDigestMethod);
	}

	/**
	 * Set the specified seed value digest method. Works only for fields belonging to signature widget.
	 *
	 * @param index - the index of the digest method
	 * @param aDigestMethod - the digest method
	 * @return true, the digest method could be set
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setSeedValueDigestMethod(int index, String aDigestMethod) throws SignDocException {
		return jniSetSeedValueDigestMethod2(index, aDigestMethod);
	}

	/**
	 * Set the first seed value digest method. Works only for fields belonging to signature widget and when current method count is 0 or 1.
	 *
	 * @param aDigestMethod - the digest method
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setSeedValueDigestMethod(String aDigestMethod) throws SignDocException {
		// The native boolean result is dropped, so only an exception signals failure; the indexed
		// overload passes it on.
		jniSetSeedValueDigestMethod1(aDigestMethod);
	}

	/**
	 * Remove a seed value digest method. Works only for fields belonging to signature widget and when current method count is 0 or 1.
	 *
	 * @param index - the index of the digest method
	 * @return true, the digest method could be removed
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean removeSeedValueDigestMethod(int index) throws SignDocException {
		return jniRemoveSeedValueDigestMethod(index);
	}

	/**
	 * Get the add revision info flag in the seed value.
	 *
	 * @return the add revision info flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean getSeedValueAddRevInfo() throws SignDocException {
		return jniGetSeedValueAddRevInfo();
	}

	/**
	 * Set the add revision info flag in the seed value. Works only for fields belonging to signature widget.
	 *
	 * @param aAddRevInfo - the add revision info flag
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setSeedValueAddRevInfo(boolean aAddRevInfo) throws SignDocException {
		jniSetSeedValueAddRevInfo(aAddRevInfo);
	}

	/**
	 * Get the seed value MDP.
	 *
	 * @return the seed value MDP
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized int getSeedValueMDP() throws SignDocException {
		return jniGetSeedValueMDP();
	}

	/**
	 * Set the seed value MDP. Works only for fields belonging to signature widget.
	 *
	 * @param aMDP the new MDP
	 * @return true, the maximum allowed changes can be changed the seed value MDP
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized boolean setSeedValueMDP(int aMDP) throws SignDocException {
		return jniSetSeedValueMDP(aMDP);
	}
	
	/**
	 * Get the color of the text in an empty field.
	 *
	 * @return the color of the text in an empty field
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized SignDocColor getEmptyFieldColor() throws SignDocException {
		return jniGetEmptyFieldColor();
	}

	/**
	 * Set the color of the text in an empty field. Works only for fields belonging to signature widget.
	 *
	 * @param aColor - the new color
	 * @throws SignDocException  if and error occurred
	 */
	public synchronized void setEmptyFieldColor(SignDocColor aColor) throws SignDocException {
		jniSetEmptyFieldColor(aColor);
	}
	
	/**
	 * Close the field and free allocated memory.
	 */
	@Override
	public synchronized void close() {
		// close() declares no checked exception, so a SignDocException from jniClose is caught and
		// dropped here. A failure while freeing is never seen by try-with-resources callers.
		try {
			jniClose();
		} catch (SignDocException e) {
		}
	}

	/**
	 * Runs jniClose even when close() has already run, so the native close must accept a handle
	 * that is already released. It also runs for an object whose constructor threw inside jniInit,
	 * because an object becomes eligible for finalization once Object's constructor has completed.
	 * jniClose therefore has to cope with a field that was never set up.
	 */
	@Override
	protected void finalize() throws Throwable {
		// The finally block calls super.finalize() even when jniClose throws. The exception then
		// leaves this method, and the JVM ignores exceptions thrown by a finalizer.
		try {
			jniClose();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Called only from the constructor.
	 */
	private native void jniInit() throws SignDocException;

	private native SignDocField jniClone() throws SignDocException;

	private native String jniGetName() throws SignDocException;

	private native void jniSetName(String aName) throws SignDocException;

	private native String jniGetAlternateName() throws SignDocException;

	private native void jniSetAlternateName(String aName) throws SignDocException;

	private native String jniGetMappingName() throws SignDocException;

	private native void jniSetMappingName(String aName) throws SignDocException;

	private native int jniGetValueCount() throws SignDocException;

	private native String jniGetValue(int aIndex) throws SignDocException;

	private native void jniClearValues() throws SignDocException;

	private native void jniAddValue(String aValue) throws SignDocException;

	/**
	 * Natives ending in 1 take no index. Those ending in 2 take an index as their first argument,
	 * and the public overloads map onto them by that rule.
	 */
	private native boolean jniSetValue1(String aValue) throws SignDocException;

	private native boolean jniSetValue2(int aIndex, String aValue) throws SignDocException;

	private native boolean jniRemoveValue(int aIndex) throws SignDocException;

	private native void jniSetValueIndex(int aIndex) throws SignDocException;

	private native int jniGetValueIndex() throws SignDocException;

	private native boolean jniClickButton(int aIndex) throws SignDocException;

	private native int jniGetChoiceCount() throws SignDocException;

	private native String jniGetChoiceValue(int aIndex) throws SignDocException;

	private native String jniGetChoiceExport(int aIndex) throws SignDocException;

	private native void jniClearChoices() throws SignDocException;

	private native void jniAddChoice1(String aValue) throws SignDocException;

	private native void jniAddChoice2(String aValue, String aExport) throws SignDocException;

	private native boolean jniSetChoice1(int aIndex, String aValue) throws SignDocException;

	private native boolean jniSetChoice2(int aIndex, String aValue, String aExport) throws SignDocException;

	private native boolean jniRemoveChoice(int aIndex) throws SignDocException;

	private native int jniGetType() throws SignDocException;

	private native void jniSetType(int aType) throws SignDocException;

	private native int jniGetFlags() throws SignDocException;

	private native void jniSetFlags(int aFlags) throws SignDocException;

	private native boolean jniIsCurrentlyClearable() throws SignDocException;

	private native int jniGetJustification() throws SignDocException;
	
	private native void jniSetJustification(int aJustification) throws SignDocException;

	private native int jniGetRotation() throws SignDocException;
	
	private native void jniSetRotation(int aRotation) throws SignDocException;
	
	private native int jniGetMaxLen() throws SignDocException;
	
	private native void jniSetMaxLen(int aMaxLen) throws SignDocException;
	
	private native int jniGetTopIndex() throws SignDocException;
	
	private native void jniSetTopIndex(int aTopIndex) throws SignDocException;

	private native int jniGetWidget() throws SignDocException;

	private native int jniGetWidgetCount() throws SignDocException;

	private native boolean jniSelectWidget(int aIndex) throws SignDocException;
	
	private native boolean jniAddWidget() throws SignDocException;
	
	private native boolean jniInsertWidget(int aIndex) throws SignDocException;
	
	private native boolean jniRemoveWidget(int aIndex) throws SignDocException;
	
	private native int jniGetWidgetFlags() throws SignDocException;
	
	private native void jniSetWidgetFlags(int aFlags) throws SignDocException;

	private native int jniGetPage() throws SignDocException;

	private native void jniSetPage(int aPage) throws SignDocException;
	
	private native double jniGetLeft() throws SignDocException;
	
	private native void jniSetLeft(double aLeft) throws SignDocException;
	
	private native double jniGetBottom() throws SignDocException;
	
	private native void jniSetBottom(double aBottom) throws SignDocException;
	
	private native double jniGetRight() throws SignDocException;
	
	private native void jniSetRight(double aRight) throws SignDocException;
	
	private native double jniGetTop() throws SignDocException;
	
	private native void jniSetTop(double aTop) throws SignDocException;
	
	private native String jniGetButtonValue() throws SignDocException;
	
	private native void jniSetButtonValue(String aValue) throws SignDocException;

	private native int jniGetLockType() throws SignDocException;

	private native void jniSetLockType(int aLockType) throws SignDocException;

	private native int jniGetLockFieldCount() throws SignDocException;

	private native String jniGetLockField(int aIndex) throws SignDocException;

	private native void jniClearLockFields() throws SignDocException;

	private native void jniAddLockField(String aName) throws SignDocException;

	private native boolean jniSetLockField1(String aName) throws SignDocException;

	private native boolean jniSetLockField2(int aIndex, String aName) throws SignDocException;

	private native boolean jniRemoveLockField(int aIndex) throws SignDocException;

	private native int jniGetLockMDP() throws SignDocException;

	private native void jniSetLockMDP(int aMDP) throws SignDocException;

	private native int jniGetCertSeedValueFlags() throws SignDocException;

	private native void jniSetCertSeedValueFlags(int aFlags) throws SignDocException;

	private native int jniGetCertSeedValueSubjectDNCount() throws SignDocException;

	private native String jniGetCertSeedValueSubjectDN(int aIndex) throws SignDocException;

	private native void jniClearCertSeedValueSubjectDNs() throws SignDocException;

	private native boolean jniAddCertSeedValueSubjectDN(String aName) throws SignDocException;

	private native boolean jniSetCertSeedValueSubjectDN1(String aName) throws SignDocException;

	private native boolean jniSetCertSeedValueSubjectDN2(int aIndex, String aName) throws SignDocException;

	private native boolean jniRemoveCertSeedValueSubjectDN(int aIndex) throws SignDocException;

	private native int jniGetCertSeedValueSubjectCertificateCount() throws SignDocException;

	private native byte[] jniGetCertSeedValueSubjectCertificate(int aIndex) throws SignDocException;

	private native void jniClearCertSeedValueSubjectCertificates() throws SignDocException;

	private native void jniAddCertSeedValueSubjectCertificate(byte[] aCert) throws SignDocException;

	private native boolean jniSetCertSeedValueSubjectCertificate1(byte[] aCert) throws SignDocException;

	private native boolean jniSetCertSeedValueSubjectCertificate2(int aIndex, byte[] aCert) throws SignDocException;

	private native boolean jniRemoveCertSeedValueSubjectCertificate(int aIndex) throws SignDocException;

	private native int jniGetCertSeedValueIssuerCertificateCount() throws SignDocException;

	private native byte[] jniGetCertSeedValueIssuerCertificate(int index) throws SignDocException;

	private native void jniClearCertSeedValueIssuerCertificates() throws SignDocException;

	private native void jniAddCertSeedValueIssuerCertificate(byte[] aCert) throws SignDocException;

	private native boolean jniSetCertSeedValueIssuerCertificate1(byte[] aCert) throws SignDocException;

	private native boolean jniSetCertSeedValueIssuerCertificate2(int index, byte[] aCert) throws SignDocException;

	private native boolean jniRemoveCertSeedValueIssuerCertificate(int index) throws SignDocException;

	private native int jniGetCertSeedValuePolicyCount() throws SignDocException;

	private native String jniGetCertSeedValuePolicy(int index) throws SignDocException;

	private native void jniClearCertSeedValuePolicies() throws SignDocException;

	private native void jniAddCertSeedValuePolicy(String aOID) throws SignDocException;

	private native boolean jniSetCertSeedValuePolicy1(String aOID) throws SignDocException;

	private native boolean jniSetCertSeedValuePolicy2(int index, String aOID) throws SignDocException;

	private native boolean jniRemoveCertSeedValuePolicy(int index) throws SignDocException;

	private native String jniGetSeedValueTimeStampServerURL() throws SignDocException;

	private native boolean jniGetSeedValueTimeStampRequired() throws SignDocException;

	private native boolean jniSetSeedValueTimeStamp(String URL, boolean aRequired) throws SignDocException;

	private native String jniGetSeedValueFilter() throws SignDocException;

	private native boolean jniGetSeedValueFilterRequired() throws SignDocException;

	private native boolean jniSetSeedValueFilter(String aFilter, boolean aRequired) throws SignDocException;

	private native int jniGetSeedValueSubFilterCount() throws SignDocException;

	private native String jniGetSeedValueSubFilter(int index) throws SignDocException;

	private native boolean jniGetSeedValueSubFilterRequired() throws SignDocException;

	private native void jniSetSeedValueSubFilterRequired(boolean aRequired) throws SignDocException;

	private native void jniClearSeedValueSubFilters() throws SignDocException;

	private native void jniAddSeedValueSubFilter(String aSubFilter) throws SignDocException;

	private native boolean jniSetSeedValueSubFilter1(String aSubFilter) throws SignDocException;

	private native boolean jniSetSeedValueSubFilter2(int index, String aSubFilter) throws SignDocException;

	private native boolean jniRemoveSeedValueSubFilter(int index) throws SignDocException;

	private native int jniGetSeedValueDigestMethodCount() throws SignDocException;

	private native String jniGetSeedValueDigestMethod(int index) throws SignDocException;

	private native boolean jniGetSeedValueDigestMethodRequired() throws SignDocException;

	private native void jniSetSeedValueDigestMethodRequired(boolean aRequired) throws SignDocException;

	private native void jniClearSeedValueDigestMethods() throws SignDocException;

	private native void jniAddSeedValueDigestMethod(String aDigestMethod) throws SignDocException;

	private native boolean jniSetSeedValueDigestMethod1(String aDigestMethod) throws SignDocException;

	private native boolean jniSetSeedValueDigestMethod2(int index, String aDigestMethod) throws SignDocException;

	private native boolean jniRemoveSeedValueDigestMethod(int index) throws SignDocException;

	private native boolean jniGetSeedValueAddRevInfo() throws SignDocException;

	private native void jniSetSeedValueAddRevInfo(boolean aAddRevInfo) throws SignDocException;

	private native int jniGetSeedValueMDP() throws SignDocException;

	private native boolean jniSetSeedValueMDP(int aMDP) throws SignDocException;

	private native int jniGetSignatureType() throws SignDocException;
	
	private native int jniGetDocMDP() throws SignDocException;
	
	private native boolean jniIsSigned() throws SignDocException;
	
	private native SignDocColor jniGetEmptyFieldColor() throws SignDocException;

	private native void jniSetEmptyFieldColor(SignDocColor aColor) throws SignDocException;
	
	private native SignDocTextFieldAttributes jniGetTextFieldAttributes() throws SignDocException;
	
	private native boolean jniSetTextFieldAttributes(SignDocTextFieldAttributes aInput) throws SignDocException;

	private native SignDocColor jniGetBackgroundColor() throws SignDocException;

	private native void jniSetBackgroundColor(SignDocColor aColor) throws SignDocException;

	private native SignDocColor jniGetBorderColor() throws SignDocException;

	private native void jniSetBorderColor(SignDocColor aColor) throws SignDocException;

	private native double jniGetBorderWidth() throws SignDocException;

	private native void jniSetBorderWidth(double aWidth) throws SignDocException;

	private native int jniGetBorderStyle() throws SignDocException;

	private native void jniSetBorderStyle(int aStyle) throws SignDocException;

	private native int jniGetButtonStyle() throws SignDocException;

	private native void jniSetButtonStyle(int aStyle) throws SignDocException;
	
	/**
	 * The one native release, reached from both close() and finalize().
	 */
	private native void jniClose() throws SignDocException;

}
