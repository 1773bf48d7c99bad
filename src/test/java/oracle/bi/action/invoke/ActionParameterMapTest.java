/*
 * Checks that ActionParameterMap orders parameters by their declared position rather than by the
 * order they were added, tracks which still lack a value, and turns the values into argument and
 * type arrays that reflectively find and call an annotated target method. It also checks how a
 * single ActionParameter rejects an assignment with the wrong name or an incompatible type, and
 * how set values become Java objects and locale-formatted strings. Values come from SOAP
 * assignment objects built with Assigns.assign.
 */
package oracle.bi.action.invoke;

import static oracle.bi.action.invoke.Assigns.assign;
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.xml.datatype.DatatypeFactory;

import oracle.bi.action.annotation.OBIActionParameter;
import oracle.bi.action.annotation.OBIActionTarget;
import oracle.bi.action.ws.types.*;

import org.junit.jupiter.api.Test;

class ActionParameterMapTest
{
  public static class OrderBean
  {
    @OBIActionTarget
    public String order(@OBIActionParameter(name = "cust_name", prompt = "Customer") String name,
                        @OBIActionParameter(name = "cust_qty", prompt = "Quantity") long qty,
                        @OBIActionParameter(name = "due", prompt = "Due date") Date due)
    {
      return qty + " for " + name + " due " + due.getTime();
    }
  }

  /**
   * Builds a parameter at the given position and sets its value only when an assignment is given,
   * so a null leaves it unset.
   */
  static ActionParameter param(String name, ActionParameterType type, int order, AssignType value) throws Exception
  {
    ActionParameter param = new ActionParameter(name, type, order);
    if (value != null)
      param.setValue(value, Locale.US);
    return param;
  }

  @Test
  void handsParametersInOrderToTheTargetMethod() throws Exception
  {
    DatatypeFactory xml = DatatypeFactory.newInstance();
    ActionParameterMap map = new ActionParameterMap();
    // Parameters are added out of position order on purpose: due first although it sits at
    // position 2.
    map.add(param("due", ActionParameterType.DATE, 2, assign(new DateAssign(), "due", xml.newXMLGregorianCalendar("2024-03-05Z"))));
    map.add(param("cust_name", ActionParameterType.STRING, 0, assign(new StringAssign(), "cust_name", "ACME")));
    map.add(param("cust_qty", ActionParameterType.LONG, 1, assign(new IntAssign(), "cust_qty", 7)));
    // note has no value, so it is the only unset entry.
    map.add(param("note", ActionParameterType.STRING, 3, null));

    // getParameters returns positions 0 to 3 whatever the add order was.
    assertEquals(List.of("cust_name", "cust_qty", "due", "note"), map.getParameters().stream().map(ActionParameter::getName).toList());
    assertEquals(List.of("note"), map.getUnsetParameters().stream().map(ActionParameter::getName).toList());
    assertEquals(List.of("note"), List.copyOf(map.getUnsetParameterMap().keySet()));
    assertEquals(List.of("cust_name", "cust_qty"), map.getParametersStartingWith("cust_").stream().map(ActionParameter::getName).toList());
    // The int assignment of 7 for a LONG parameter comes back widened to a Long, so slot 1 equals
    // 7L.
    assertEquals(7L, map.getParameterValues()[1]);
    // Adding under an existing name replaces the unset note, since afterwards no unset parameter
    // remains.
    map.add(param("note", ActionParameterType.STRING, 3, assign(new StringAssign(), "note", "rush")));
    assertTrue(map.getUnsetParameters().isEmpty());

    // Removing note leaves three types that must match order(String, long, Date) exactly, or
    // getMethod throws NoSuchMethodException.
    map.remove(map.getParam("note"));
    assertTrue(map.getUnsetParameters().isEmpty());
    Method target = OrderBean.class.getMethod("order", map.getParameterTypes());
    assertTrue(target.isAnnotationPresent(OBIActionTarget.class));
    // The expected text is the quantity, the name and the due date as epoch milliseconds of UTC
    // midnight, because the date literal carries the Z zone.
    assertEquals("7 for ACME due 1709596800000", target.invoke(new OrderBean(), map.getJavaParameterValues()));
  }

  @Test
  void refusesAnAssignmentForAnotherOrOfTheWrongType() throws Exception
  {
    ActionParameter qty = new ActionParameter("qty", ActionParameterType.INT, 0);
    // A value named for another parameter is refused even though an int would fit.
    ParameterMismatchException e = assertThrows(ParameterMismatchException.class, () -> qty.setValue(assign(new IntAssign(), "price", 1), Locale.US));
    assertEquals("The value given does not match parameter qty.", e.getLocalizedMessage());
    // A boolean cannot become an int; this exception carries the message key rather than a
    // formatted text.
    e = assertThrows(ParameterMismatchException.class, () -> qty.setValue(assign(new BooleanAssign(), "qty", true), Locale.US));
    assertEquals("paramResolveError", e.getMessage());
    // 2.5 would need narrowing, which is off by default, and the failure is reported as out of
    // range.
    e = assertThrows(ParameterMismatchException.class, () -> qty.setValue(assign(new DoubleAssign(), "qty", 2.5), Locale.US));
    assertEquals("The value 2.5 of parameter qty is out of range for type int.", e.getLocalizedMessage());
    // After three failed sets the parameter is still unset, and asking for its string form throws.
    assertFalse(qty.isValueSet());
    assertThrows(IllegalArgumentException.class, () -> qty.getValueAsString(Locale.US));

    AnyAssign any = new AnyAssign();
    any.setName("doc");
    // An any-type assignment with only a name and no value is rejected as a mismatch.
    assertThrows(ParameterMismatchException.class, () -> new ActionParameter("doc", ActionParameterType.ANY, 0).setValue(any, Locale.US));
  }

  @Test
  void givesJavaValuesAndStrings() throws Exception
  {
    // Fixes the JVM-wide default zone to UTC so the date strings below do not depend on the host;
    // it stays in force for later tests in the same JVM.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    DatatypeFactory xml = DatatypeFactory.newInstance();
    ActionParameter day = param("day", ActionParameterType.DATE, 0, assign(new DateAssign(), "day", xml.newXMLGregorianCalendar("2024-03-05")));
    DateTimeAssign.Value stamp = new DateTimeAssign.Value();
    stamp.setValue(xml.newXMLGregorianCalendar("2024-03-05T10:15:30Z"));
    ActionParameter at = param("at", ActionParameterType.DATETIME, 1, assign(new DateTimeAssign(), "at", stamp));

    // A DATE parameter yields a java.util.Date and a DATETIME one a GregorianCalendar.
    assertEquals(Date.class, day.getJavaValue().getClass());
    assertEquals(GregorianCalendar.class, at.getJavaValue().getClass());
    assertEquals("yyyy-MM-dd", day.getFormatString());
    assertEquals("2024-03-05", day.getValueAsString(Locale.US));
    // The UTC zone is written as +00:00 rather than Z.
    assertEquals("2024-03-05T10:15:30+00:00", at.getValueAsString(Locale.US));
    // The German locale groups thousands with a dot and uses a comma for decimals, so 1234.5
    // becomes 1.234,5.
    assertEquals("1.234,5", param("price", ActionParameterType.DOUBLE, 2, assign(new DoubleAssign(), "price", 1234.5)).getValueAsString(Locale.GERMANY));
    assertEquals("true", param("ok", ActionParameterType.BOOLEAN, 3, assign(new BooleanAssign(), "ok", true)).getValueAsString(Locale.US));
    // A string for an INTEGER parameter is parsed into a value beyond the long range and written
    // back unchanged.
    assertEquals("12345678901234567890", param("big", ActionParameterType.INTEGER, 4,
        assign(new StringAssign(), "big", "12345678901234567890")).getValueAsString(Locale.US));

    StringAssign none = new StringAssign();
    none.setName("note");
    // A string assignment with a name but an empty value list leaves the parameter unset.
    assertFalse(param("note", ActionParameterType.STRING, 5, none).isValueSet());
  }
}
