/*
 * Exercises small string, path, file-name and date helpers, each assertion pairing one input with
 * its expected output.
 */
package oracle.bi.action.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

class UtilitiesTest
{
  @Test
  void convertsToTitleCase()
  {
    // Words split before each capital; a run of capitals such as ID stays one word, and listed
    // words such as iPhone or C++ stay whole.
    assertEquals("Order Line Item", StringUtil.toTitleCase("orderLineItem", List.of()));
    assertEquals("Get Account ID", StringUtil.toTitleCase("getAccountID", List.of()));
    assertEquals("Send To iPhone", StringUtil.toTitleCase("sendToiPhone", List.of("iPhone")));
    assertEquals("Learn C++ Now", StringUtil.toTitleCase("learnC++Now", List.of("C++")));
    assertEquals("Order Line Item", StringUtil.fromUpperToTitle("ORDER_LINE.ITEM"));
    // With true, whitespace is ignored, so a single space counts as empty; the one-argument form
    // does not ignore it.
    assertTrue(StringUtil.isEmpty(" ", true));
    assertFalse(StringUtil.isEmpty(" "));
  }

  @Test
  void segmentsStrings()
  {
    StringSegmentor path = new StringSegmentor("//a/b/c//", "/");
    // Empty segments from the doubled slashes are dropped, leaving a, b and c; the before and
    // after ranges include index 1 itself, giving a/b and b/c.
    assertEquals(3, path.countSegments());
    assertEquals("a/b", path.getSegmentsBefore(1));
    assertEquals("b/c", path.getSegmentsAfter(1));
    path.setPrefixIncluded(true);
    path.setSuffixIncluded(true);
    assertEquals("//a/b", path.getSegmentsBefore(1));
    assertEquals("b/c//", path.getSegmentsAfter(1));
    assertEquals("//a/b/c//", path.getSegments(0, 2));

    // This form keeps the empty segment before the leading slash, so a sits at index 1 and b at 2.
    StringSegmentor kept = new StringSegmentor("/a/b/", "/", false, true);
    assertEquals("", kept.getSegmentAt(0));
    assertEquals("b", kept.getSegmentAt(2));
  }

  @Test
  void filtersFilesByExtension()
  {
    for (String extension : List.of("xml", ".xml", "name.xml"))
    {
      FileExtensionFilter filter = new FileExtensionFilter(extension);
      assertTrue(filter.accept(null, "config.xml"), extension);
      assertFalse(filter.accept(null, "config.txt"), extension);
      // Each of the three forms is read as the extension xml, and configxml fails, so a match
      // needs the dot before it.
      assertFalse(filter.accept(null, "configxml"), extension);
    }
  }

  @Test
  void writesTheTimeZoneOffsetWithAColon()
  {
    TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    XSDDateFormatter formatter = new XSDDateFormatter(XSDDateFormatter.XSDDateFormat.WS_DATETIME_FMT);
    // Time 0 falls five hours earlier in New York, on the previous day, and the offset is written
    // as -05:00 with a colon.
    assertEquals("1969-12-31T19:00:00-05:00", formatter.formatDate(new Date(0)));
    assertEquals("1969-12-31", new XSDDateFormatter(XSDDateFormatter.XSDDateFormat.WS_DATE_FMT).formatDate(new Date(0)));
  }

  @Test
  void comparesRegistryPaths()
  {
    RegistryPath path = new RegistryPath("/WebServices/Finance/Payroll");
    assertTrue(path.startsWith("/WebServices/Finance"));
    // startsWith compares whole segments, so the partial name Fin does not match.
    assertFalse(path.startsWith("/WebServices/Fin"));
    assertFalse(new RegistryPath("/WebServices").startsWith(path));
    assertTrue(path.equals("/WebServices/Finance/Payroll"));
    assertFalse(path.equals("/WebServices/Finance"));
    assertTrue(path.getParentPath().equals("/WebServices/Finance"));
    assertTrue(new RegistryPath("/WebServices").getParentPath().equals("/WebServices"));
  }
}
