/*
 * Signals a location string that the action framework could not accept. It passes the message key,
 * cause and location to the base exception, keeps the location for callers, and supplies a fixed
 * default message key.
 */
package oracle.bi.action.location;

import oracle.bi.action.invoke.ActionFrameworkException;

public class InvalidLocationException extends ActionFrameworkException
{

    private String _badLocation;
    
    private static final String DEF_MSG_KEY = "badLocationSpecified";
    
    public InvalidLocationException(String messageKey, Throwable cause, String locationString)
    {
        super(null, messageKey, cause, locationString);
        // The location is kept so that callers can read it back through getBadLocation.
        _badLocation = locationString;
    }

    @Override
    public String getDefaultMessageKey()
    {
        return DEF_MSG_KEY;
    }
    
    public String getBadLocation()
    {
        return _badLocation;
    }

}
