/*
 * A locale-aware exception for an unknown parameter type in an action definition. It always uses
 * the paramUnknownTypeError key, passes the parameter name and then the type name as message
 * arguments, and keeps both for its getters.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

public class LocalisedInvalidParameterTypeException extends BadActionDefinitionException {

    private static final long serialVersionUID = 2511573300126969059L;
    public static final String UNKNOWN_MSG_KEY = "paramUnknownTypeError"; //$NON-NLS-1$
    private String _paramName;
    private String _paramType;

    public LocalisedInvalidParameterTypeException(Locale locale, String paramName, String typeName) {
        super(locale, UNKNOWN_MSG_KEY, paramName, typeName);
        _paramName = paramName;
        _paramType = typeName;
    }

    @Override
    public String getDefaultMessageKey() {
        return UNKNOWN_MSG_KEY;
    }

    public String getParamName() {
        return _paramName;
    }

    public String getParamType() {
        return _paramType;
    }
}
