/*
 * Reports an action parameter that does not match its definition, choosing one of three message
 * keys by constructor shape and keeping the parameter name for getParamName. A name alone, with or
 * without a cause, uses the default key; name, type name and value use the out-of-range key; a
 * parameter type object uses the resolve key. Any cause is passed to the superclass ahead of the
 * message arguments.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * Exception thrown when action definition parameter does not match
 * action execution parameter definition 
 *
 */
public class ParameterMismatchException extends BadActionDefinitionException
{
	/**
	 * version code
	 */
	private static final long serialVersionUID = 3709074131430320580L;
	
	public static final String DEFAULT_MSG_KEY = "paramMismatchError";
	public static final String OUTOFRANGE_MSG_KEY = "paramOutofRangeError";
	public static final String RESOLVE_MSG_KEY = "paramResolveError";
  
  private String _paramName;
  
	public ParameterMismatchException(Locale locale, String paramName)
  {
  	super(locale, DEFAULT_MSG_KEY, paramName);
  	_paramName = paramName;
  }
  
	public ParameterMismatchException(Locale locale, String paramName, Throwable cause)
  {
  	super(locale, DEFAULT_MSG_KEY, cause, paramName);
  	_paramName = paramName;
  }
  
	/**
	 * For example, name "count", type "int" and value "abc" become the three arguments of
	 * paramOutofRangeError, in that order.
	 */
	public ParameterMismatchException(Locale locale, String paramName, String typeName, String value)
  {
    super(locale, OUTOFRANGE_MSG_KEY, paramName, typeName, value);
    _paramName = paramName;
  }

	public ParameterMismatchException(Locale locale, String paramName, String typeName, String providedValue, Throwable cause)
  {
    super(locale, OUTOFRANGE_MSG_KEY, cause, paramName, typeName, providedValue);
    _paramName = paramName;
  }

	public ParameterMismatchException(Locale locale, String paramName, ActionParameterType type)
  {
  	super(locale, RESOLVE_MSG_KEY, paramName, type.getTypeName());
  	_paramName = paramName;
  }
  
	public ParameterMismatchException(Locale locale, String paramName, ActionParameterType type, Throwable cause)
  {
  	super(locale, RESOLVE_MSG_KEY, cause, paramName, type.getTypeName());
  	_paramName = paramName;
  }
  
  
  /**
   * Returns the default key whichever key a constructor actually passed.
   */
  @Override
  public String getDefaultMessageKey()
  {
  	return DEFAULT_MSG_KEY;
  }

	/**
	 * @return the _paramName
	 */
	public String getParamName()
	{
		return _paramName;
	}
}
