package oracle.bi.action.resources;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The messages class wraps a locale-specific resource bundle to
 * provide convenient formatted access to internationalization message resources.
 */
public final class Messages
{
  /**
   * Constructor.
   * @param locale locale
   * @param bundle resource bundle
   */
  Messages(Locale locale, ResourceBundle bundle)
  {
    if (bundle == null) throw new IllegalArgumentException("null bundle");
    _bundle = bundle;
    // Set the locale before any pattern is applied, because applyPattern builds its number and
    // date subformats from the current locale.
    _formatter = new MessageFormat("");    
    _formatter.setLocale(locale);
  }

  /**
   * Find message for the specified key.
   * @param key resource key
   * @param params parameter values
   * @return resolved and formatted message
   */
  public synchronized String findMessage(String key, String... params)
  {
    try
    {
      String pattern = _bundle.getString(key);
      // The one shared formatter gets a new pattern on every call, which is why this method is
      // synchronized. A literal apostrophe in a bundle pattern must be doubled.
      _formatter.applyPattern(pattern);
      return _formatter.format(params);
    }
    catch(MissingResourceException e)
    {
      // A missing key gives a marker that shows the key, instead of an exception.
      return "** " + key + "**";
    }
  }
  
  /** Resource bundle **/
  private final ResourceBundle _bundle;
  
  /** Localized message formatter **/
  private final MessageFormat _formatter;
}
