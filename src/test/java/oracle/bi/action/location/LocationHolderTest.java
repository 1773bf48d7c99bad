/*
 * Checks conversion between real URLs and aliased ones written with an @[name] prefix, using the
 * aliases of the sample domain config, and that an alias list refuses a second alias for a name or
 * for a path already taken.
 */
package oracle.bi.action.location;

import static org.junit.jupiter.api.Assertions.*;

import oracle.bi.action.config.ActionFrameworkConfigReader;
import oracle.bi.action.ws.types.UrlType;
import oracle.bi.util.config.DomainConfigLocator;

import org.junit.jupiter.api.Test;

class LocationHolderTest
{
  @Test
  void aliasesLocationsFromTheDomainConfig() throws Exception
  {
    System.setProperty(DomainConfigLocator.DOMAIN_CONFIG_PROPERTY, "src/main/config");
    // The aliases used below come from the sample domain config read here.
    ActionFrameworkConfigReader.initialize();

    // The aliased part of the URL is replaced by the alias name and the rest of the path kept.
    UrlType aliased = LocationHolder.getAliasedURL("http://localhost:9704/analytics/saw.dll");
    assertEquals("@[BIServer]/analytics/saw.dll", aliased.getValue());
    assertTrue(aliased.isAliasedLocation());
    assertFalse(LocationHolder.getAliasedURL("http://elsewhere/x").isAliasedLocation());
    // A URL no alias covers comes back unchanged and not marked aliased; an empty string stays
    // empty.
    assertEquals("", LocationHolder.getAliasedURL("").getValue());

    assertEquals("t3://localhost:7001/ReportActions", LocationHolder.getRealURL("@[AppServer]/ReportActions"));
    // Aliasing and then resolving gives back the original URL.
    assertEquals("t3://localhost:7001", LocationHolder.getRealURL(LocationHolder.getAliasedURL("t3://localhost:7001")));
    assertEquals("http://elsewhere/x", LocationHolder.getRealURL("http://elsewhere/x"));
    UrlType real = LocationHolder.getRealURLAsUrlType(aliased);
    assertEquals("http://localhost:9704/analytics/saw.dll", real.getValue());
    assertFalse(real.isAliasedLocation());
  }

  @Test
  void refusesASecondAliasForAPath()
  {
    LocationAliasList aliases = new LocationAliasList();
    assertTrue(aliases.addAlias(new InternalLocationAlias("Reports", "http://reports:80")));
    assertFalse(aliases.addAlias(new InternalLocationAlias("Reports2", "http://reports:80")));
    assertFalse(aliases.addAlias(new InternalLocationAlias("Reports", "http://other:80")));
    // Both clashes return false and leave only the first alias in the list.
    assertEquals(1, aliases.size());
  }
}
