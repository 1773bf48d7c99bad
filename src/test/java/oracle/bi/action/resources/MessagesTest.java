/*
 * Checks that message keys turn into formatted text through a bundle looked up by locale, through
 * the context logger, and through exceptions built from a key and its arguments. Arguments fill
 * the message's placeholders in order.
 */
package oracle.bi.action.resources;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import java.util.logging.Level;

import oracle.bi.action.invoke.ActionFrameworkException;
import oracle.bi.action.invoke.ConfigException;
import oracle.bi.action.invoke.LocalisedInvalidParameterTypeException;
import oracle.bi.action.invoke.RemoteServiceException;
import oracle.bi.action.logging.ActionFrameworkLogger;

import org.junit.jupiter.api.Test;

class MessagesTest
{
  @Test
  void findsMessagesInWords()
  {
    // Asked for French, the bundle still yields English text here, so the expectations below are
    // English.
    Messages messages = MessagesFactory.getActionFrameworkBundle(Locale.FRENCH);
    assertEquals("A narrowing conversion from double to int is not permitted for parameter qty with value 2.5.",
        messages.findMessage("paramNarrowingNotPermitted", "double", "int", "qty", "2.5"));
    // A key with no entry comes back wrapped in asterisks instead of raising an error.
    assertEquals("** noSuchKey**", messages.findMessage("noSuchKey"));
    // logMessage returns the formatted text it logs, so the text can be checked without capturing
    // the log.
    assertEquals("The value given does not match parameter qty.",
        ActionFrameworkLogger.getContextLogger().logMessage(Level.FINE, getClass(), "test", "paramMismatchError", "qty"));
  }

  @Test
  void exceptionsSayTheirMessagesInWords()
  {
    // A null key falls back to the exception's default message.
    assertEquals("The action framework configuration is not valid.", new ConfigException((String) null).getLocalizedMessage());
    assertEquals("No account is configured for server S1.", new ConfigException("credentialsMissingError", "S1").getLocalizedMessage());
    assertEquals("The service at http://h/ws is unavailable: timed out",
        new RemoteServiceException(Locale.ENGLISH, "serviceUnavailable", "http://h/ws", "timed out").getLocalizedMessage());
    assertEquals("Parameter qty has the unknown type blob.",
        new LocalisedInvalidParameterTypeException(Locale.ENGLISH, "qty", "blob").getLocalizedMessage());
    // The text passed here is not a key, so getLocalizedMessage returns it unchanged instead of
    // the text for badConfig.
    ActionFrameworkException translated = new ActionFrameworkException("Already in words", null)
    {
      public String getDefaultMessageKey() { return "badConfig"; }
    };
    assertEquals("Already in words", translated.getLocalizedMessage());
  }
}
