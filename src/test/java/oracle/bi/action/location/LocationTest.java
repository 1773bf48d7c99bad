/*
 * Checks how Location classifies and normalises a location string: relative paths and file URLs
 * become file locations with absolute paths, absolute URLs are kept as given, and null or
 * unknown-scheme input raises InvalidLocationException carrying the bad value.
 */
package oracle.bi.action.location;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;

import org.junit.jupiter.api.Test;

class LocationTest
{
  @Test
  void resolvesFilePathsToFileLocations() throws Exception
  {
    Location path = new Location("target/reports/sales.xml");
    assertTrue(path.isFileLocation());
    assertEquals(new File("target/reports/sales.xml").getAbsolutePath(), path.getLocationAsString());
    // The URL form uses the canonical file, while the string form uses the absolute path.
    assertEquals(new File("target/reports/sales.xml").getCanonicalFile().toURI().toURL(), path.getURL());

    Location fileURL = new Location("file:///tmp/reports/sales.xml");
    assertTrue(fileURL.isFileLocation());
    assertEquals(new File("/tmp/reports/sales.xml"), fileURL.getLocationAsFile());
    // Percent-escapes in a file URL are decoded: %20 becomes a space.
    assertEquals(new File("/tmp/my reports/sales.xml"), new Location("file:///tmp/my%20reports/sales.xml").getLocationAsFile());
  }

  @Test
  void keepsAbsoluteURLs() throws Exception
  {
    Location page = new Location("http://bi:9704/analytics/saw.dll?Go&path=/shared/x");
    assertFalse(page.isFileLocation());
    assertEquals("http://bi:9704/analytics/saw.dll?Go&path=/shared/x", page.getLocationAsString());
    // The parent runs up to and including the last slash of the path, so the query is dropped even
    // though it contains slashes itself.
    assertEquals("http://bi:9704/analytics/", page.getLocationParent());
    assertEquals("http://bi:9704/analytics/", new Location("http://bi:9704/analytics/saw.dll").getLocationParent());
    // A relative reference resolves against the base URL.
    assertEquals("http://bi:9704/analytics/res/a.css", new Location(new URL("http://bi:9704/analytics/"), "res/a.css").getLocationAsString());
    // Any scheme makes a string absolute, even one with no slashes; a relative path does not.
    assertTrue(Location.isAbsoluteURL("mailto:x@example.com"));
    assertFalse(Location.isAbsoluteURL("reports/sales.xml"));
  }

  @Test
  void refusesANullOrMalformedLocation()
  {
    InvalidLocationException e = assertThrows(InvalidLocationException.class, () -> new Location(null));
    assertEquals("The location null is not valid.", e.getLocalizedMessage());
    // An unknown scheme is refused and the exception keeps the offending string.
    assertEquals("unknown:x", assertThrows(InvalidLocationException.class, () -> new Location("unknown:x")).getBadLocation());
  }
}
