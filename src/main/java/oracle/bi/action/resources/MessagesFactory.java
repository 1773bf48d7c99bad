package oracle.bi.action.resources;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Messages factory.
 */
public class MessagesFactory
{
  /**
   * Get Action Framework bundle.
   * @param locale to get the bundle for.
   * @return messages object
   */
  public static Messages getActionFrameworkBundle(Locale locale)
  {
    ResourceBundle bundle = ResourceBundle.getBundle("oracle.bi.action.resources.ActionFrameworkBundle", locale);
    return new Messages(locale, bundle);
  }
  
  /**
   * Private constructor for static class
   */
  private MessagesFactory()
  {
    
  }
}
