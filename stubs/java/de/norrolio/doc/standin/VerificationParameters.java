/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

/**
 * The stand-in's verification parameters: typed values by name.
 */
public class VerificationParameters extends Params
{
	private static final long serialVersionUID = 1L;

	/** Sets the parameters that updateDSS needs: it collects the chains of the signatures. */
	public void jniSetForUpdateDSS()
	{
		put("ForUpdateDSS", de.norrolio.doc.SignDocParameters.t_integer, 1);
	}
}
