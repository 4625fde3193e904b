/*
 * Plain holder for one text item, its group, its horizontal alignment and its direction;
 * SignDocSignatureParameters.addTextItem reads these public fields directly and getTextItem
 * returns this type.
 */
package de.norrolio.doc;

public class SignDocTextItem
{
  /**
   * The item starts as null and all three ints start at -1; for mHAlignment that is the value of
   * SignDocSignatureParameters.ha_default.
   */
  public SignDocTextItem()
  {
    mItem = null;
    mGroup = -1;
    mHAlignment = -1;
    mDirection = -1;
  }
  public SignDocTextItem(String aItem, int aGroup, int aHAlignment, int aDirection)
  {
    mItem = aItem;
    mGroup = aGroup;
    mHAlignment = aHAlignment;
    mDirection = aDirection;
  }

  public String mItem;
  public int mGroup;
  public int mHAlignment;
  public int mDirection;
}
