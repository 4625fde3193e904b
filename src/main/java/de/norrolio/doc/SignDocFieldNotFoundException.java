package de.norrolio.doc;

/**该异常在找不到指定字段时抛出。
 */
public class SignDocFieldNotFoundException extends SignDocException {

    /**
     * 创建一个新的SignDocFieldNotFoundException（RC=2）。
     */
    public SignDocFieldNotFoundException() {
        // 2 equals SignDocException.rc_field_not_found; keep the two in step.
        super(2);
    }

    /**
     * 创建一个新的SignDocFieldNotFoundException（RC=2）及其相应的错误消息。
     * @param aMsg 错误信息。
     */
    public SignDocFieldNotFoundException( String aMsg ) {
        super(2,aMsg);
    }
}
