/*
 * Stand-in for the native engine SPSignDoc_5.0, which is not available.
 */
package de.norrolio.doc.standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * An image of the stand-in: its pixels, kept in a BufferedImage, and its resolution.
 */
public class Image extends Obj
{
	private static final long serialVersionUID = 1L;
	transient BufferedImage mImage;
	int mResolutionX = 72, mResolutionY = 72;

	public Image()
	{
	}

	Image(BufferedImage aImage)
	{
		mImage = aImage;
	}

	private void writeObject(ObjectOutputStream aOut) throws IOException
	{
		aOut.defaultWriteObject();
		aOut.writeObject(mImage == null ? null : Canvas.encode(mImage, "png"));
	}

	private void readObject(ObjectInputStream aIn) throws IOException, ClassNotFoundException
	{
		aIn.defaultReadObject();
		byte[] png = (byte[])aIn.readObject();
		mImage = png == null ? null : Canvas.image(png);
	}
}
