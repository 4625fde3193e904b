/*
 * Mutable value object for one sample made of four ints, x, y, p and t, with plain getters and
 * setters; t is -1 whenever a constructor is not given it.
 */
package de.norrolio.doc;

public class SignDocSignatureSample
{
  public SignDocSignatureSample()
  {
    mT = -1;
    mP = 0;
    mY = 0;
    mX = 0;
  }
  /**
   * Leaving out aT sets t to -1, the same value the no-argument constructor uses.
   */
  public SignDocSignatureSample(int aX, int aY, int aP)
  {
    mX = aX;
    mY = aY;
    mP = aP;
    mT = -1;
  }
  public SignDocSignatureSample(int aX, int aY, int aP, int aT)
  {
    mX = aX;
    mY = aY;
    mP = aP;
    mT = aT;
  }
  public SignDocSignatureSample(SignDocSignatureSample aSrc)
  {
    mX = aSrc.mX;
    mY = aSrc.mY;
    mP = aSrc.mP;
    mT = aSrc.mT;
  }
  public int x()
  {
    return mX;
  }
  public void setX(int aX)
  {
    mX = aX;
  }
  public int y()
  {
    return mY;
  }
  public void setY(int aY)
  {
    mY = aY;
  }
  public int p()
  {
    return mP;
  }
  public void setP(int aP)
  {
    mP = aP;
  }
  public int t()
  {
    return mT;
  }
  public void setT(int aT)
  {
    mT = aT;
  }
  /**
   * Resets t to -1, as the constructors do, so a cleared sample equals a newly built one.
   */
  public void clear(){ mT = -1; mP = 0; mY = 0; mX = 0; }
  /**
   * Goes through the copy constructor rather than Object.clone; the class does not implement
   * Cloneable, and because all four fields are ints the copy shares nothing with the source.
   */
  public SignDocSignatureSample clone()
  {
    return new SignDocSignatureSample(this);
  }

  private int mX;
  private int mY;
  private int mP;
  private int mT;
}
