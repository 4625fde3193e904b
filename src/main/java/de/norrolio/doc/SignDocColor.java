package de.norrolio.doc;

/**
 * A color, either a gray color or an RGB color.
 */
public class SignDocColor {

    @Override
    public SignDocColor clone() {
        // The private constructor builds a new array, so the clone shares no component storage
        // with the original.
        return new SignDocColor( mType, mComp[0], mComp[1], mComp[2] );
    }

    /** Gray type. */
    public static final int t_gray               = 0;

    /** RGB type. */
    public static final int t_rgb                = 1;

    /**
     * Returns the type of the color.
     * @return {@link #t_gray}, {@link #t_rgb}
     */
    public int getType() {
        return mType;
    }

    /**
     * Returns the number of color components:
     * <p>1 for a gray color, 3 for an RGB color.</p>
     */
    public int getNumberOfComponents() {
        // Any type other than t_rgb is counted as one component.
        return mType == t_rgb ? 3 : 1;
    }

    /**
     * Returns the value of a color component. An index outside 0 to 2 returns 0.
     */
    public int getComponent( int aIndex ) {
        return aIndex >= 0 && aIndex < 3 ? mComp[aIndex] : 0;
    }

    /**
     * Returns the intensity of the color (the first component).
     */
    public int getIntensity() {
        return mComp[0];
    }

    /**
     *  Convenience accessor returning getComponent(0).
     */
    public int getRed() {
        return mComp[0];
    }

    /**
     *  Convenience accessor returning getComponent(1).
     */
    public int getGreen() {
        return mComp[1];
    }

    /**
     *  Convenience accessor returning getComponent(2).
     */
    public int getBlue() {
        return mComp[2];
    }

    /**
     * Returns the color value in 0xRRGGBB format.
     * <p>For gray, each RGB component is set to the intensity.</p>
     */
    public int getRGB() {
        // For gray, multiplying by 0x010101 copies the intensity into all three bytes, so 0x80
        // becomes 0x808080. RGB parts are masked to 8 bits, so (0x12, 0x34, 0x56) becomes
        // 0x123456.
        return mType == t_gray ? mComp[0]*0x010101 : ( mComp[0]&0xff )<<16 | ( mComp[1]&0xff ) << 8 | ( mComp[2]&0xff ); 
    }

    /**
     * Creates a gray color.
     * @param aIntensity The intensity of the new color.
     */
    public static SignDocColor createGray( int aIntensity ) {
        // The unused second and third components are stored as 0.
        return new SignDocColor( t_gray, aIntensity, 0, 0 ) ;
    }

    /**
     * Creates an RGB color. 
     * @param aRed The red component.
     * @param aGreen The green component.
     * @param aBlue The blue component.
     */
    public static SignDocColor createRGB( int aRed, int aGreen, int aBlue ) {
        return new SignDocColor( t_rgb, aRed, aGreen, aBlue ) ;
    }

    /**
     * Creates an RGB color.
     * @param aRGB The RGB value of the new color, in 0xRRGGBB format.
     */
    public static SignDocColor createRGB( int aRGB ) {
        // Bits above 0xFFFFFF are dropped, so 0xFF123456 gives red 0x12, green 0x34 and blue 0x56.
        return createRGB( ( aRGB >> 16 ) & 0xff, ( aRGB >> 8 ) & 0xff, aRGB & 0xff );
    }

    private int mType; /* should be one of t_gray or t_rgb */
    private int[] mComp; /* three components, gray uses only the first */

    /**
     * Private: instances come only from createGray, createRGB and clone.
     */
    private SignDocColor( int aType, int aComponent0, int aComponent1, int aComponent2 ) {
        this.mType = aType;
        this.mComp = new int[3];
        this.mComp[0] = aComponent0;
        this.mComp[1] = aComponent1;
        this.mComp[2] = aComponent2;
    }
}
