/*
 * Signals an unreachable service, keeping the service location when a constructor is given one and
 * supplying a default message key.
 */
package oracle.bi.action.invoke;

import java.util.Locale;

/**
 * Exception thrown when the local or remote service cannot be
 * contacted. 
 *
 */
public class RemoteServiceException extends ActionFrameworkException
{
	/**
	 * version code
	 */
	private static final long serialVersionUID = -8749215101528074645L;
	public static final String DEFAULT_MSG_KEY = "serviceUnavailable";
	
	/**
	 * Service location 
	 */
	private String _location; 
  
  public RemoteServiceException(Locale locale, String msgKey, String detail)
  {
  	super(locale, msgKey, detail);
  	// The detail string doubles as the service location here, so getServiceLocation returns it.
  	_location = detail;
  }

	public RemoteServiceException(String msgKey, Locale locale, String ... params)
  {
	  // No location is recorded by this constructor, so getServiceLocation returns null.
	  super(locale, msgKey, params);
  }

	public RemoteServiceException(Locale locale, String msgKey, String location, Throwable cause)
  {
  	// The cause is passed before the location, unlike the argument order of the other
  	// constructors.
  	super(locale, msgKey, cause, location);
  	_location = location;
  }
  
	public RemoteServiceException(Locale locale, String msgKey, String location, String detail)
  {
  	super(locale, msgKey, location, detail);
  	_location = location;
  }

  /**
   * @return the value for service location
   */
  public String getServiceLocation()
  {
     return _location;
  }

  @Override
  public String getDefaultMessageKey()
  {
  	return DEFAULT_MSG_KEY;
  }
}
