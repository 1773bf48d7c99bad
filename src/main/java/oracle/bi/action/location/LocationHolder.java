package oracle.bi.action.location;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.util.StringUtil;
import oracle.bi.action.ws.types.UrlType;

/**
 * Internal wrapper class for Location.
 *
 */
public class LocationHolder
{
    /**
     * Resolve real URL to aliased URL
     * @param ut the URL to resolve
     * @return the aliased URL
     */
	public static UrlType getAliasedURL(UrlType ut) 
	{
        return getAliasedURL(ut.getValue());
    }

    /**
     * Resolve real URL to aliased URL
     * @param url the URL to resolve
     * @return the aliased URL, marked as aliased if an alias was applied
     */
    public static UrlType getAliasedURL(String url) 
    {
		UrlType resolvedURLType = new UrlType();

		// Empty input yields a UrlType with value "" that is not marked as aliased.
		if (StringUtil.isEmpty(url))
		{
			resolvedURLType.setValue("");
			return resolvedURLType;
		}

        String resolvedURL;
		LocationAliasList locAliasList = getSystemAliases();
		// No aliases, including a config failure that returns null, leaves the url unchanged.
		if (locAliasList == null || locAliasList.size() == 0)
		    resolvedURL = url;
		else
		    resolvedURL = locAliasList.getAliasedPath(url);

		// The aliased flag is set only when the result differs other than in letter case.
		if (!resolvedURL.equalsIgnoreCase(url))
			resolvedURLType.setAliasedLocation(true);
		resolvedURLType.setValue(resolvedURL);

		return resolvedURLType;
	}

    /**
     * Resolve aliased URL to real URL
     * @param ut the URL to resolve
     * @return the real URL
     */
	public static String getRealURL(UrlType ut)
    {
        return getRealURL(ut.getValue());
    }

    /**
     * Resolve aliased URL to real URL, and return as UrlType
     * @param ut the URL to resolve; it is updated in place
     * @return the given UrlType holding the real URL
     */
    public static UrlType getRealURLAsUrlType(UrlType ut)
    {
        // Mutates the given UrlType and always clears its aliased flag.
        ut.setValue(getRealURL(ut.getValue()));
        ut.setAliasedLocation(false);
        return ut;
    }

    /**
     * Resolve aliased URL to real URL
     * @param url the URL to resolve
     * @return the real URL
     */
    public static String getRealURL(String url)
    {
        if (StringUtil.isEmpty(url))
        {
            return url;
        }

        String resolvedURL;

        LocationAliasList locAliasList = getSystemAliases();
        if (locAliasList == null || locAliasList.size() == 0)
            resolvedURL = url;
        else
            resolvedURL = locAliasList.getRealPath(url);

        return resolvedURL;
    }

    protected static LocationAliasList getSystemAliases()
    {
        // Test aliases, once installed, replace the configured ones for every caller, because the
        // field is static.
        if (s_testAliases != null)
            return s_testAliases;

        try
        {
            return ActionFrameworkConfigReader.getInstance().getAliases();
        }
        catch (ConfigException e)
        {
            // A config error is logged and treated as having no aliases.
            ActionFrameworkLogger.getContextLogger().logActionFrameworkException(e);
            return null;
        }
    }

    private Location _location;
    private static LocationAliasList s_testAliases; 

    public LocationHolder()
    {
    }

    // For tests: installs the given aliases in place of the configured ones.
    public static LocationHolder createTestLocationHolder(LocationAliasList locAliases)
    {
        return new LocationHolder(locAliases);
    }

    private LocationHolder(LocationAliasList locAliases)
    {
        // Writes the static field, so it affects all later lookups in the process, not just this
        // instance.
        s_testAliases = locAliases;
    }

    public LocationHolder(Location location) {
        this();
        setLocation(location);
    }

    public Location getLocation()
    {
        return _location;
    }

    public void setLocation(Location location)
    {
        this._location = location;
    }
}
