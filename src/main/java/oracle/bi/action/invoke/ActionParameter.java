/*
 * Holds one named, ordered action parameter: its framework type, a value resolved from a
 * web-service AssignType, and a default date/time pattern. setValue checks the assignment's name,
 * uses reflection to test whether its list value is empty, and otherwise lets the type resolve it.
 * It turns cast, argument and arithmetic failures into ParameterMismatchException. getJavaValue
 * converts stored XMLGregorianCalendar values for the target method. getValueAsString renders the
 * value as text by type, using XSDDateFormatter for dates and times and a locale NumberFormat for
 * floating points. The value stays null until setValue resolves a non-empty assignment, and string
 * rendering throws before that.
 */
package oracle.bi.action.invoke;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bi.action.util.XSDDateFormatter;
import oracle.bi.action.ws.types.AssignType;

public class ActionParameter implements Serializable {

    static final long serialVersionUID = 5381480945972590899L;
    private String _name;
    /**
     * Resolved value; null until setValue runs, and set back to null when a later assignment
     * carries an empty list.
     */
    private Object _value;
    private int _order;
    /**
     * Pattern chosen by setType for the three date/time types; stays null for every other type.
     */
    private String _formatString;
    
    private ActionParameterType _paramTargetType;

    public final static String PARAM_NAME_HIER_SEPARATOR = "_";
    public final static String PARAM_NAME_HIER_SEPARATOR_ESCAPE = "---";
    
    /**
     * Default patterns stored in _formatString by setType; getValueAsString formats through
     * XSDDateFormatter's own format constants instead of these strings.
     */
    public final static String WS_DATETIME_FMT = "yyyy-MM-dd'T'HH:mm:ssZ";
    public final static String WS_DATE_FMT = "yyyy-MM-dd";
    public final static String WS_TIME_FMT = "HH:mm:ss";
    
    /**
     * The type must be non-null, because setType switches on it and a switch on a null enum throws
     * NullPointerException.
     */
    public ActionParameter(String aName, ActionParameterType aType, int aOrder) {
        _name = aName;
        setType(aType);
        setOrder(aOrder);
    }

    /*
     * Get the type of the parameter as known by the action framework
     * 
     */
    public ActionParameterType getParameterTargetType() {
        return _paramTargetType;
    }

    /*
     * Set the type of the parameter as interpreted by the action framework
     */
    private void setType(ActionParameterType type) {
        _paramTargetType = type;
        
        // Types with no case here leave _formatString null; the null checks keep any pattern
        // already present.
        switch(type) {
            case TIME :
                if(_formatString == null) {
                    _formatString = WS_TIME_FMT;
                }
                break;
            case DATE :
                if(_formatString == null) {
                    _formatString = WS_DATE_FMT;
                }
                break;
            case DATETIME :
                if(_formatString == null) {
                    _formatString = WS_DATETIME_FMT;
                }
                break;
        }
    }   
      
    public String getName() {
        return _name;
    }

    /*
     * Get the value as set by the user with no conversion
     */
    public Object getValue() {
        return _value;
    }

    /*
     * Get the value which will be passed into the action target method.
     * This value may not be the same as the value set in the parameter
     * where the parameter type is a date or time.
     * A date is returned as a java.util.Date, a datetime as a java.util.GregorianCalendar.
     */
    public Object getJavaValue() throws ParameterMismatchException {
        Object result = null;
        try {
            // DATE becomes a java.util.Date holding the calendar's instant, while DATETIME keeps
            // the whole GregorianCalendar, including its time zone.
            if(_paramTargetType.equals(ActionParameterType.DATE)) {               
                result  = ((XMLGregorianCalendar)getValue()).toGregorianCalendar().getTime();                
            }
            else if(_paramTargetType.equals(ActionParameterType.DATETIME)) {
                result = ((XMLGregorianCalendar)getValue()).toGregorianCalendar();                
            }
            else {
                // all other types are passed in as-is
                result = getValue();
            }
        }
        catch(ClassCastException cce) {
            // A date-type value that isn't an XMLGregorianCalendar is reported as a parameter
            // mismatch instead of a raw cast error.
            throw new ParameterMismatchException(Locale.getDefault(), getName(), this._paramTargetType, cce);
        }
        
        return result;
    }
    
    private void setOrder(int order) {
        _order = order;
    }

    public int getOrder() {
        return _order;
    }

    public boolean isValueSet() {
        // A value whose toString is empty, such as an empty string, counts as unset, as does null.
        if (_value == null || _value.toString().equals(""))
            return false;
        else
            return true;
    }

    public String getValueAsString(Locale aLocale) throws IllegalArgumentException {
    	return getValueAsString(_value, aLocale);
    }
    
    public void setValue(AssignType param, Locale locale) throws IllegalArgumentException, ParameterMismatchException {
    	Object value = null;
        // The name match ignores case, so an assignment named "AMOUNT" fits a parameter named
        // "Amount"; a mismatch throws before the stored value changes.
        if(!this._name.equalsIgnoreCase(param.getName())) {
            throw new ParameterMismatchException(locale, this._name);
        }
        try {
        	// isEmptyValue runs inside this try, so its IllegalArgumentException also ends up as a
        	// ParameterMismatchException; an empty list skips resolution and stores null.
        	if(!isEmptyValue(param))
        		value = this._paramTargetType.resolveAssign(param, locale);
        		
        }
        catch(ClassCastException e) {
            throw new ParameterMismatchException(Locale.getDefault(), param.getName(), this._paramTargetType, e);
        }
        catch(IllegalArgumentException e) {
            throw new ParameterMismatchException(Locale.getDefault(), param.getName(), this._paramTargetType, e);
        }
        catch(ArithmeticException ae) {
        	// The message reports the raw assigned value; if even that can't be read, the
        	// AssignType's own toString is reported instead.
        	Object observedValue = null;
        	try {
        		observedValue= ActionParameterType.getAssignValue(param);
        	}
        	catch(IllegalArgumentException e) {
        		observedValue = param.toString();
        	}
        	throw new ParameterMismatchException(Locale.getDefault(), param.getName(), this._paramTargetType.getTypeName(), observedValue.toString(), ae);
        }
        // Reached only when resolution succeeded, so a call that throws leaves the previous value
        // in place.
        _value = value;		
        
    }
    
    private boolean isEmptyValue(AssignType param) throws IllegalArgumentException {
    	try {
	    	// getDeclaredMethod finds only a getValue declared on the concrete AssignType class
	    	// itself, not an inherited one, and that method must return a List.
	    	Method getValueMethod = param.getClass().getDeclaredMethod("getValue");
	    	Class<?> retType = getValueMethod.getReturnType();
	    	if(retType.getName().startsWith("java.util.List")) { //$NON-NLS-1$
	    		return ((List<?>)getValueMethod.invoke(param)).isEmpty();
	    	}
	    	else {
	    		// A getValue with any other return type is rejected here, the same way as a
	    		// reflective lookup or invocation failure below.
	    		throw new IllegalArgumentException("Could not find method getValue which returns a list, getValue returns " + retType.getName());
	    	}
    	}
    	catch (SecurityException e) {
    		throw new IllegalArgumentException("Could not find or invoke getValue method", e);
    	}
    	catch (NoSuchMethodException e) {
    		throw new IllegalArgumentException("Could not find or invoke getValue method", e);
    	}
    	catch (IllegalAccessException e) {
    		throw new IllegalArgumentException("Could not find or invoke getValue method", e);
    	}
    	catch (InvocationTargetException e) {
    		throw new IllegalArgumentException("Could not find or invoke getValue method", e);    		
    	}
    }
    
    public String getFormatString() {
    	return _formatString;
    }
    
    //  ===== Support methods =============================================================
    private String getValueAsString(Object value, Locale locale) throws IllegalArgumentException {
    	// Rendering needs a resolved value, so this throws until setValue has stored a non-null
    	// one.
    	if(value == null) {
    		throw new IllegalArgumentException("Value not yet set for parameter " + getName());
    	}
        String valStr = null;
        try {
         	
            // Integer and floating-point types share one helper, which picks its formatting from
            // the exact type.
            if (_paramTargetType.isInteger() || _paramTargetType.isFloatingPoint()) {
                valStr = getFormattedNumberValue(value, locale);
            }
            else if (_paramTargetType.isDateOrTime()) {
                
            	// Starts at the datetime format, so a date/time type that isn't matched below
            	// still formats as a datetime.
            	XSDDateFormatter.XSDDateFormat xsdFormat = XSDDateFormatter.XSDDateFormat.WS_DATETIME_FMT;
            	if(_paramTargetType.equals(ActionParameterType.DATE)) {
            		xsdFormat = XSDDateFormatter.XSDDateFormat.WS_DATE_FMT;
            	}
            	else if(_paramTargetType.equals(ActionParameterType.DATETIME)) {
            		xsdFormat = XSDDateFormatter.XSDDateFormat.WS_DATETIME_FMT;
            	}
            	else if(_paramTargetType.equals(ActionParameterType.TIME)) {
            		xsdFormat = XSDDateFormatter.XSDDateFormat.WS_TIME_FMT;
            	}
            	
            	XSDDateFormatter formatter = new XSDDateFormatter(xsdFormat, locale);
            	
                // The cast assumes that date and time values are stored as XMLGregorianCalendar;
                // any other class is caught below and reported as IllegalArgumentException.
                valStr = formatter.format((XMLGregorianCalendar)value);
            }
            else if (_paramTargetType.equals(ActionParameterType.STRING)) {
                valStr = (String)value;
            }
            else if (_paramTargetType.equals(ActionParameterType.BOOLEAN)) {
                valStr = ((Boolean)value).toString();
            }
            else {
                throw new IllegalArgumentException("Error resolving value for parameter " + getName() + 
                                          ": could not resolve value " + _value.toString() + " to type " + _paramTargetType.getTypeName());               
            }
        }
        catch(ClassCastException ex) {
            throw new IllegalArgumentException("Error resolving value for parameter " + getName() + 
                                               ": could not resolve value " + _value.toString() + " to type " + this._paramTargetType.getTypeName(), ex);
        }    
        
        return valStr;
    }

    /**
     * INTEGER and DECIMAL use toString, with no locale grouping: BigInteger 1234567 gives
     * "1234567". Other numeric types go through the locale's NumberFormat: 1234567.5 under
     * Locale.US gives "1,234,567.5".
     */
    private String getFormattedNumberValue(Object value, Locale aLocale) {
        String result = null;
        if(this._paramTargetType.equals(ActionParameterType.INTEGER)) {
            BigInteger val = (BigInteger)value;
            result = val.toString();
        }
        else if(this._paramTargetType.equals(ActionParameterType.DECIMAL)) {
            BigDecimal val = (BigDecimal)_value;
            result = val.toString();
        }  
        else { // floating points 
            NumberFormat nformat = NumberFormat.getInstance(aLocale);
            result = nformat.format(value);
        }
        return result;
    }
}
