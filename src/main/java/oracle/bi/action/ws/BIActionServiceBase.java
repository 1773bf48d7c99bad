/*
 * Sets up shared settings for action web services. init logs startup, loads the action framework
 * configuration only if it is not yet loaded, then sets the static scriptlet cache and classpath
 * locations to the fixed relative defaults that the static getters return. Because those fields
 * are static, the getters return null until some instance's init has run.
 */
package oracle.bi.action.ws;

import java.util.Locale;
import java.util.logging.Level;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.MessagesFactory;

public class BIActionServiceBase
{
  // Constants
  /** Default location of the cache directory */
  public static final String DEFAULT_BI_SCRIPTLET_CACHE_LOCATION = "../../bi/actions/scriptlet/cache";
  /** Default scriptlet classpath */
  public static final String DEFAULT_BI_SCRIPTLET_CLASSES = "../../bi/actions/scriptlet/classes";

  /** location of scriplet cache directory */
  private static String s_scriptletCacheLocation;
  /** Classpath for scriplet managers and handlers */
  private static String s_scriptletClassPath;

  public void init()
  {
    // Log startup
    ActionFrameworkLogger.getContextLogger().logMessage(Level.INFO, getClass(), "init", "Starting");

    // Initialise logger/externalisable config
    if (!ActionFrameworkConfigReader.isInitialised())
    {
      // A config failure is logged at SEVERE and not rethrown, so init still goes on to set the
      // scriptlet paths.
      try
      {
        ActionFrameworkConfigReader.initialize();

        ActionFrameworkLogger.getContextLogger().logMessage(Level.FINER, getClass(), "init", "Read ActionFramework config");
      }
      catch (ConfigException ce)
      {
        ActionFrameworkLogger.getContextLogger().logActionFrameworkException(ce, Level.SEVERE);
      }

    }

    // These are assigned on every init call whatever the config outcome, and are shared by all
    // instances.
    s_scriptletCacheLocation = DEFAULT_BI_SCRIPTLET_CACHE_LOCATION;
    s_scriptletClassPath = DEFAULT_BI_SCRIPTLET_CLASSES;
  }

  public void destroy()
  {
  }

  public static String getScriptletCacheLocation()
  {
    return s_scriptletCacheLocation;
  }

  public static String getScriptletClassPath()
  {
    return s_scriptletClassPath;
  }

  protected static String getLocalisedMessage(Locale locale, String messageKey, String... params)
  {
    // The bundle is chosen by locale, then the key and params are passed to its findMessage.
    return MessagesFactory.getActionFrameworkBundle(locale).findMessage(messageKey, params);
  }

}
