package de.norrolio.doc;

/**
 * 当字段未签名时抛出的异常。
 */
public class SignDocFieldNotSignedException extends SignDocException {

    /**
     * 创建一个新的SignDocFieldNotSignedException（RC=20）。
     */
    public SignDocFieldNotSignedException() {
        // 20 equals SignDocException.rc_field_not_signed; keep the two in step.
        super(20);
    }

    /**
     * 创建一个新的SignDocFieldNotSignedException（RC=20）及其相应的错误信息。
     * @param aMsg 错误信息。
     */
    public SignDocFieldNotSignedException( String aMsg ) {
        super(20,aMsg);
    }
}
