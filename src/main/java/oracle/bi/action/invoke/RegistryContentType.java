package oracle.bi.action.invoke;

public class RegistryContentType
{	
	private String _name;
	private String _displayName;
	private String[] _supportedActionTypes;
	
	
	/**
	 * @param name the _name to set
	 */
	public void setName(String name)
	{
		_name = name;
	}
	
	/**
	 * @return the _name
	 */
	public String getName()
	{
		return _name;
	}

	
	/**
	 * @param displayName the _displayName to set
	 */
	public void setDisplayName(String displayName)
	{
		_displayName = displayName;
	}

	
	/**
	 * @return the _displayName
	 */
	public String getDisplayName()
	{
		return _displayName;
	}

	
	/**
	 * @param supportedActionTypes the _supportedActionTypes to set
	 */
	public void setSupportedActionTypes(String[] supportedActionTypes)
	{
		_supportedActionTypes = supportedActionTypes;
	}

	
	/**
	 * @return the _supportedActionTypes
	 */
	public String[] getSupportedActionTypes()
	{
		return _supportedActionTypes;
	}
}
