package de.norrolio.doc;

/**
 * 颜色对象，可以是灰度颜色或 RGB 颜色。
 */
public class SignDocColor {

    @Override
    public SignDocColor clone() {
        // The private constructor builds a new array, so the clone shares no component storage
        // with the original.
        return new SignDocColor( mType, mComp[0], mComp[1], mComp[2] );
    }

    /** 灰度类型。 */
    public static final int t_gray               = 0;

    /** RGB 类型。 */
    public static final int t_rgb                = 1;

    /**
     * 返回颜色的类型。
     * @return {@link #t_gray}, {@link #t_rgb}
     */
    public int getType() {
        return mType;
    }

    /**
     * 返回颜色的分量数：
     * <p>灰度颜色为 1，RGB 颜色为 3。</p>
     */
    public int getNumberOfComponents() {
        // Any type other than t_rgb is counted as one component.
        return mType == t_rgb ? 3 : 1;
    }

    /**
     * 返回特定颜色分量的值。索引超出 0 到 2 时返回 0。
     */
    public int getComponent( int aIndex ) {
        return aIndex >= 0 && aIndex < 3 ? mComp[aIndex] : 0;
    }

    /**
     * 返回颜色的强度（第一个分量）。
     */
    public int getIntensity() {
        return mComp[0];
    }

    /**
     *  对返回 getComponent（0）的方便访问器。
     */
    public int getRed() {
        return mComp[0];
    }

    /**
     *  对返回 getComponent（1）的方便访问器。
     */
    public int getGreen() {
        return mComp[1];
    }

    /**
     *  对返回 getComponent（2）的方便访问器。
     */
    public int getBlue() {
        return mComp[2];
    }

    /**
     * 返回 0xRRGGBB 格式的颜色值。
     * <p>对于灰度，每个 RGB 分量都设置为强度。</p>
     */
    public int getRGB() {
        // For gray, multiplying by 0x010101 copies the intensity into all three bytes, so 0x80
        // becomes 0x808080. RGB parts are masked to 8 bits, so (0x12, 0x34, 0x56) becomes
        // 0x123456.
        return mType == t_gray ? mComp[0]*0x010101 : ( mComp[0]&0xff )<<16 | ( mComp[1]&0xff ) << 8 | ( mComp[2]&0xff ); 
    }

    /**
     * 使用灰度创建颜色。
     * @param aIntensity 新颜色的强度。
     */
    public static SignDocColor createGray( int aIntensity ) {
        // The unused second and third components are stored as 0.
        return new SignDocColor( t_gray, aIntensity, 0, 0 ) ;
    }

    /**
     * 使用 RGB 创建颜色。 
     * @param aRed 红色分量
     * @param aGreen 绿色分量。
     * @param aBlue 蓝色分量
     */
    public static SignDocColor createRGB( int aRed, int aGreen, int aBlue ) {
        return new SignDocColor( t_rgb, aRed, aGreen, aBlue ) ;
    }

    /**
     * 使用 RGB 创建颜色。
     * @param aRGB 新颜色的 RGB 值，格式为 0xRRGGBB。
     */
    public static SignDocColor createRGB( int aRGB ) {
        // Bits above 0xFFFFFF are dropped, so 0xFF123456 gives red 0x12, green 0x34 and blue 0x56.
        return createRGB( ( aRGB >> 16 ) & 0xff, ( aRGB >> 8 ) & 0xff, aRGB & 0xff );
    }

    private int mType; /* 应该是 t_gray 或 t_rgb 中的一个 */
    private int[] mComp; /* 三个分量，灰度只使用第一个 */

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
