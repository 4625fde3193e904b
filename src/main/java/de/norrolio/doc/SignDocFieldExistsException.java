package de.norrolio.doc;

/**
 * 当字段已存在时抛出的异常。
 */
public class SignDocFieldExistsException extends SignDocException {

    /**
     * 创建一个新的SignDocFieldExistsException（RC=14）。
     */
    public SignDocFieldExistsException() {
        // 14 equals SignDocException.rc_field_exists; keep the two in step.
        super(14);
    }

    /**
     * 创建一个新的SignDocFieldExistsException（RC=14）及其相应的错误消息。
     * @param aMsg 错误信息。
     */
    public SignDocFieldExistsException( String aMsg ) {
        super(14,aMsg);
    }
}
