/*
 * Checks that init survives a missing domain config by logging one severe message, leaving the
 * config reader uninitialised and keeping the default scriptlet settings. It then checks that a
 * later init succeeds once the property names a real config. A handler on the framework logger
 * collects severe records so that their count can be checked.
 */
package oracle.bi.action.ws;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.util.config.DomainConfigLocator;

import org.junit.jupiter.api.Test;

class BIActionServiceBaseTest
{
  @Test
  void startsWithoutConfigThenReadsTheDomainConfig() throws Exception
  {
    List<LogRecord> severe = new ArrayList<LogRecord>();
    // Only SEVERE records are kept, so the counts below ignore routine logging.
    ActionFrameworkLogger.getInstance().getLogger().addHandler(new Handler()
    {
      public void publish(LogRecord record) { if (record.getLevel() == Level.SEVERE) severe.add(record); }
      public void flush() {}
      public void close() {}
    });

    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "target/no-domain");
    new BIActionServiceBase().init();
    assertFalse(ActionFrameworkConfigReader.isInitialised());
    assertEquals(1, severe.size());
    assertTrue(severe.get(0).getMessage().startsWith("The action framework configuration file "), severe.get(0).getMessage());
    assertEquals(BIActionServiceBase.DEFAULT_BI_SCRIPTLET_CACHE_LOCATION, BIActionServiceBase.getScriptletCacheLocation());
    assertEquals(BIActionServiceBase.DEFAULT_BI_SCRIPTLET_CLASSES, BIActionServiceBase.getScriptletClassPath());

    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "src/main/config");
    new BIActionServiceBase().init();
    assertTrue(ActionFrameworkConfigReader.isInitialised());
    assertEquals(2, ActionFrameworkConfigReader.getInstance().getRegistries().size());
    // Still one record, because the successful init logged nothing severe.
    assertEquals(1, severe.size());
    assertEquals("The configuration element registry is missing.",
        BIActionServiceBase.getLocalisedMessage(Locale.ENGLISH, "configMissingElement", "registry"));
  }
}
