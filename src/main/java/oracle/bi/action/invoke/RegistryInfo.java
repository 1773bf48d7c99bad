package oracle.bi.action.invoke;

import oracle.bi.action.config.types.RegistryContentsType;
import oracle.bi.action.config.types.RegistryType;
import oracle.bi.action.location.InvalidLocationException;
import oracle.bi.action.location.Location;
import oracle.bi.action.location.LocationHolder;
import oracle.bi.action.ws.types.ImplementationType;

import org.w3c.dom.Element;

/**
 * Holds basic registry information from the registry config file. Most
 * importantly, the location of the registry 
 *
 */
public final class RegistryInfo extends LocationHolder
{
  /**
   * Special registry name reserved for dynamic WSDL URL registry.
   */
  public static final String DYNAMIC_WSDL_REG_NAME = "{dynamicWSDLRegistry}";

  private String _name;
  private String _description;
  private String _providerClass;
  private RegistryContentsType _contentType;
  private long _expiryPeriod;
  private Element _customConfig;
    

  /**
   * Private default constructor.
   */
  private RegistryInfo()
  {
  }
  
  /**
   * Constructor that takes the registry name, description, location,
   * provider class and expiry period.
   * 
   * @param name
   * @param description
   * @param location
   * @param providerClass
   * @param expiryPeriod
   * @throws InvalidLocationException 
   */
  public RegistryInfo(String name, 
  										String description, 
  										String location, 
  										String providerClass,
  										long expiryPeriod) throws InvalidLocationException
  {
    setName(name);
    setDescription(description);
    setLocation(location);
    setProviderClassName(providerClass);
    setExpiryPeriod(expiryPeriod);
  }
  
  public RegistryInfo(RegistryType registry, RegistryContentsType regContType) throws InvalidLocationException
  {
    setName(registry.getName());
    setDescription(registry.getDescription());
    setLocation(registry.getLocation().getPath());
    setProviderClassName(registry.getProviderClass());
    setContentType(regContType);
    if(registry.getExpiryPeriod() != null)
    {
    	setExpiryPeriod(registry.getExpiryPeriod());
    }
    if (registry.getCustomConfig() != null )
    {
    	setCustomConfig((Element)registry.getCustomConfig().getAny());
    }
  }
  
  /**
   * Set the registry name.
   * 
   * @param name
   */
  private void setName(String name)
  {
    _name = name;
  }
  
  /**
   * Get the registry name.
   * 
   * @return
   */
  public String getName()
  {
    return _name;
  }

  private void setDescription(String description)
  {
  	_description = description;
  }
  
  public String getDescription()
  {
  	return _description;
  }
  
  /**
   * Set the registry location.
   * 
   * @param location the registry location; ignored if null
   * @throws InvalidLocationException 
   */
  private void setLocation(String location) throws InvalidLocationException
  {
    if (location != null)
    	setLocation(new Location(location));
  }

	/**
	 * @param expiryPeriod the expiryPeriod to set
	 */
	public void setExpiryPeriod(long expiryPeriod)
	{
		_expiryPeriod = expiryPeriod;
	}

	/**
	 * @return the expiryPeriod
	 */
	public long getExpiryPeriod()
	{
		return _expiryPeriod;
	}

	public void setProviderClassName(String providerClassName)
	{
		_providerClass = providerClassName;
	}
	
	public String getProviderClassName()
	{
		return _providerClass;
	}

	public void setContentType(RegistryContentsType contentType)
	{
		_contentType = contentType;
	}

	/**
	 * @return the contentType
	 */
	public RegistryContentsType getContentType()
	{
		return _contentType;
	}

	/**
	 * @param customConfig the _customConfig to set
	 */
	public void setCustomConfig(Element customConfig)
	{
		_customConfig = customConfig;
	}

	/**
	 * @return the _customConfig
	 */
	public Element getCustomConfig()
	{
		return _customConfig;
	}

	/**
	 * Returns true if the WSDL is stored in dynamic WSDL registry.
	 */
	public static boolean isDynamicWSDLRegistry(ImplementationType implementation) 
	{
	  if (implementation.getRegistryPath().indexOf(DYNAMIC_WSDL_REG_NAME)>=0)
	    return true;
	    
	  return false;
	}

}
