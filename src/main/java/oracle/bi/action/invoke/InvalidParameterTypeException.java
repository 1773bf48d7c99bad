/*
 * A checked, non-localized exception for an unrecognized parameter type name; it keeps the name
 * for callers and embeds it in a fixed English message.
 */
package oracle.bi.action.invoke;

public class InvalidParameterTypeException extends Exception {

    private String _typeName;
    
    /**
     * 
     * @param aTypeName the unrecognised parameter type name
     */
    public InvalidParameterTypeException(String aTypeName) {
        super("Invalid parameter type " + aTypeName); //$NON-NLS-1$
        _typeName = aTypeName;
    }
    
    public String getTypeName() {
        return _typeName;
    }
}
