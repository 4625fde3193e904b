/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.util.List;

import de.norrolio.doc.SignDocSignature;

/**
 * A signature of a document, with the changes made after it.
 */
public class Signature extends Obj
{
	private static final long serialVersionUID = 1L;

	public Object jniGetChangeCount()
	{
		return jniGetChangeCount2(0);
	}

	/** Counts the changes; the DSS changes (last in the list) only with gcf_all or gcf_dss. */
	public Object jniGetChangeCount2(int aFlags)
	{
		List<Object> changes = list("Change");
		if ((aFlags & (SignDocSignature.gcf_all | SignDocSignature.gcf_dss)) != 0)
			return changes.size();
		int n = 0;
		for (Object c : changes)
			n += Document.isDss((Obj)c) ? 0 : 1;
		return n;
	}
}
