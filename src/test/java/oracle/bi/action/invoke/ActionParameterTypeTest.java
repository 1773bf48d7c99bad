/*
 * Checks ActionParameterType's conversions from SOAP assignment objects to Java values: lookup of
 * a type by plain name, prefixed schema name or Java class; widening of integers; narrowing from
 * double only as far as the assignment's permission flags allow; range checks; string parsing;
 * date and time formatting; and pass-through of documents and XML content. The default time zone
 * is set once before all tests so that formatted date-times carry a fixed offset.
 */
package oracle.bi.action.invoke;

import static oracle.bi.action.invoke.Assigns.assign;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;
import java.util.TimeZone;

import javax.activation.DataHandler;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bi.action.ws.types.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class ActionParameterTypeTest
{
  static DatatypeFactory xml;

  @BeforeAll
  static void setUp() throws Exception
  {
    // In March this zone is one hour ahead of UTC, which the date-time string check below relies
    // on; the setting is JVM-wide.
    TimeZone.setDefault(TimeZone.getTimeZone("Europe/Paris"));
    xml = DatatypeFactory.newInstance();
  }

  @Test
  void findsTheTypeByNameOrClass() throws Exception
  {
    // A name may be plain, carry a prefix such as xsd: or tns:, or be a fully qualified class
    // name.
    assertEquals(ActionParameterType.INT, ActionParameterType.getParamType("int"));
    assertEquals(ActionParameterType.DATETIME, ActionParameterType.getParamType("xsd:dateTime"));
    assertEquals(ActionParameterType.DECIMAL, ActionParameterType.getParamType("java.math.BigDecimal"));
    assertEquals(ActionParameterType.LONG, ActionParameterType.getParamType("tns:long"));
    // Primitive long and java.sql.Date map to their types; an unmapped name, prefixed or not, or
    // an unmapped class throws InvalidParameterTypeException.
    assertEquals(ActionParameterType.LONG, ActionParameterType.getParamType(long.class));
    assertEquals(ActionParameterType.DATE, ActionParameterType.getParamType(java.sql.Date.class));
    assertThrows(InvalidParameterTypeException.class, () -> ActionParameterType.getParamType("blob"));
    assertThrows(InvalidParameterTypeException.class, () -> ActionParameterType.getParamType("tns:blob"));
    assertThrows(InvalidParameterTypeException.class, () -> ActionParameterType.getParamType(StringBuilder.class));
    // STRING belongs to none of the integer, floating-point or date/time groups.
    assertTrue(ActionParameterType.SHORT.isInteger() && ActionParameterType.FLOAT.isFloatingPoint() && ActionParameterType.TIME.isDateOrTime());
    assertFalse(ActionParameterType.STRING.isInteger() || ActionParameterType.STRING.isFloatingPoint() || ActionParameterType.STRING.isDateOrTime());
  }

  @Test
  void widensAnIntToWiderTypes() throws Exception
  {
    IntAssign qty = assign(new IntAssign(), "qty", 12345);
    // 12345 widens without loss to long, double, BigDecimal and BigInteger.
    assertEquals(12345L, ActionParameterType.LONG.resolveAssign(qty, Locale.US));
    assertEquals(12345.0, ActionParameterType.DOUBLE.resolveAssign(qty, Locale.US));
    assertEquals(new BigDecimal(12345), ActionParameterType.DECIMAL.resolveAssign(qty, Locale.US));
    assertEquals(BigInteger.valueOf(12345), ActionParameterType.INTEGER.resolveAssign(qty, Locale.US));
    // A number turned into a string uses the locale's grouping: 12.345 in German, 12,345 in US.
    assertEquals("12.345", ActionParameterType.STRING.resolveAssign(qty, Locale.GERMANY));
    assertEquals("12,345", ActionParameterType.STRING.resolveAssign(qty, Locale.US));
  }

  @Test
  void narrowsOnlyWhenPermitted() throws Exception
  {
    DoubleAssign fraction = assign(new DoubleAssign(), "qty", 3.7);
    // 3.7 to int is refused while the narrowing flag is off, and the message names both types, the
    // parameter and the value.
    ArithmeticException e = assertThrows(ArithmeticException.class, () -> ActionParameterType.INT.resolveAssign(fraction, Locale.US));
    assertEquals("A narrowing conversion from double to int is not permitted for parameter qty with value 3.7.", e.getMessage());

    fraction.setNarrowingConversionPermitted(true);
    // Narrowing alone is not enough for 3.7 because the fraction would be lost, so LONG still
    // throws until rounding is also permitted.
    assertThrows(ArithmeticException.class, () -> ActionParameterType.LONG.resolveAssign(fraction, Locale.US));
    fraction.setRoundingPermitted(true);
    // With both flags 3.7 becomes 3, not 4, so the fraction is dropped.
    assertEquals(3, ActionParameterType.INT.resolveAssign(fraction, Locale.US));
    assertEquals((short) 3, ActionParameterType.SHORT.resolveAssign(fraction, Locale.US));

    DoubleAssign whole = assign(new DoubleAssign(), "qty", 4.0);
    whole.setNarrowingConversionPermitted(true);
    // 4.0 has no fraction, so the narrowing flag alone lets it reach byte.
    assertEquals((byte) 4, ActionParameterType.BYTE.resolveAssign(whole, Locale.US));
  }

  @Test
  void refusesValuesOutOfRange() throws Exception
  {
    ArithmeticException e = assertThrows(ArithmeticException.class,
        () -> ActionParameterType.BYTE.resolveAssign(assign(new IntAssign(), "qty", 300), Locale.US));
    // 300 exceeds byte's maximum of 127.
    assertEquals("The value 300 of parameter qty is out of range for type byte.", e.getMessage());
    // 70000 exceeds short's maximum of 32767, and 2 to the 40th exceeds int's range, while -12
    // fits and is kept.
    assertThrows(ArithmeticException.class, () -> ActionParameterType.SHORT.resolveAssign(assign(new LongAssign(), "qty", 70000L), Locale.US));
    assertThrows(ArithmeticException.class, () -> ActionParameterType.INT.resolveAssign(assign(new LongAssign(), "qty", 1L << 40), Locale.US));
    assertEquals(-12, ActionParameterType.INT.resolveAssign(assign(new LongAssign(), "qty", -12L), Locale.US));
  }

  @Test
  void parsesStrings() throws Exception
  {
    // String assignments are parsed into the target type.
    assertEquals(42, ActionParameterType.INT.resolveAssign(assign(new StringAssign(), "qty", "42"), Locale.US));
    assertEquals(true, ActionParameterType.BOOLEAN.resolveAssign(assign(new StringAssign(), "flag", "true"), Locale.US));
    // Unparseable text surfaces as NumberFormatException rather than as a range or type error.
    assertThrows(NumberFormatException.class,
        () -> ActionParameterType.DECIMAL.resolveAssign(assign(new StringAssign(), "qty", "4x2"), Locale.US));
  }

  @Test
  void formatsDatesAndTimesAndCopiesCalendarValues() throws Exception
  {
    DateAssign date = assign(new DateAssign(), "day", xml.newXMLGregorianCalendar("2024-03-05"));
    // A date with no zone formats as yyyy-MM-dd.
    assertEquals("2024-03-05", ActionParameterType.getFormattedDateTimeValue(date, Locale.US));
    DateTimeAssign.Value stamp = new DateTimeAssign.Value();
    stamp.setValue(xml.newXMLGregorianCalendar("2024-03-05T10:15:30Z"));
    DateTimeAssign dateTime = assign(new DateTimeAssign(), "at", stamp);
    // The UTC instant is shown in the default zone: 10:15:30Z becomes 11:15:30 at +01:00.
    assertEquals("2024-03-05T11:15:30+01:00", ActionParameterType.STRING.resolveAssign(dateTime, Locale.US));
    TimeAssign.Value clock = new TimeAssign.Value();
    clock.setValue(xml.newXMLGregorianCalendar("10:15:30"));
    assertEquals("10:15:30", ActionParameterType.getFormattedDateTimeValue(assign(new TimeAssign(), "at", clock), Locale.US));
    // Formatting applies to date and time assignments; an int assignment throws.
    assertThrows(IllegalArgumentException.class,
        () -> ActionParameterType.getFormattedDateTimeValue(assign(new IntAssign(), "at", 1), Locale.US));

    // Duration and year values come back as XML datatype objects.
    assertEquals(xml.newDuration("P1DT2H"), ActionParameterType.DURATION.resolveAssign(assign(new DurationAssign(), "d", xml.newDuration("P1DT2H")), Locale.US));
    XMLGregorianCalendar year = (XMLGregorianCalendar) ActionParameterType.YEAR.resolveAssign(assign(new GYearAssign(), "y", xml.newXMLGregorianCalendar("2024")), Locale.US);
    assertEquals(2024, year.getYear());
  }

  @Test
  void passesDocumentsAndAnyContentThrough() throws Exception
  {
    DataHandler document = new DataHandler("report", "text/plain");
    // The document handler is returned as the same instance, not a copy.
    assertSame(document, ActionParameterType.DOCUMENT.resolveAssign(assign(new DocumentAssign(), "doc", document), Locale.US));
    assertEquals("x", ActionParameterType.ANYTYPE.resolveAssign(assign(new AnyTypeAssign(), "obj", "x"), Locale.US));
    AnyAssign any = new AnyAssign();
    any.setValue(new AnyAssign.Value());
    any.getValue().setAny(XMLConfigUtilsTest.parse("<order/>"));
    // An any assignment yields the DOM element it wraps, here the parsed order element.
    assertEquals("order", ((Element) ActionParameterType.ANY.resolveAssign(any, Locale.US)).getTagName());
  }

  @Test
  void refusesAnAssignmentTheTypeDoesNotTake() throws Exception
  {
    // A boolean into int is the wrong kind of assignment; the message names the parameter, the
    // type and the assignment class.
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
        () -> ActionParameterType.INT.resolveAssign(assign(new BooleanAssign(), "qty", true), Locale.US));
    assertEquals("Parameter qty of type int cannot take an assignment of type oracle.bi.action.ws.types.BooleanAssign.", e.getMessage());
    // A DATE parameter takes no string assignment, and STRING takes no duration.
    assertThrows(IllegalArgumentException.class, () -> ActionParameterType.DATE.resolveAssign(assign(new StringAssign(), "d", "x"), Locale.US));
    assertThrows(IllegalArgumentException.class, () -> ActionParameterType.STRING.resolveAssign(assign(new DurationAssign(), "d", xml.newDuration("P1D")), Locale.US));
  }
}
