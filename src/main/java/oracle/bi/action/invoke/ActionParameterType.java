/*
 * Converts parameter values that arrive as typed SOAP assign objects into Java values for a
 * declared action parameter type, and maps type names and Java classes onto those types. Each enum
 * constant overrides resolveAssign, which tests the incoming assign's concrete class in a fixed
 * order, reads its value, and then returns it, widens it, range-checks and narrows it, parses it
 * from text, or throws. Narrowing from double or float is controlled for each assign by its
 * narrowing and rounding flags. The two getParamType methods pick a constant from a name or a
 * class. getFormattedDateTimeValue supplies the text form of calendar values for STRING,
 * getAssignValue reads raw values, and one lazily created DatatypeFactory is shared by the
 * duration and g-type constants.
 */
package oracle.bi.action.invoke;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.logging.Level;

import javax.activation.DataHandler;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.bi.action.logging.ActionFrameworkLogger;
import oracle.bi.action.resources.MessagesFactory;
import oracle.bi.action.util.XSDDateFormatter;
import oracle.bi.action.util.XSDDateFormatter.XSDDateFormat;
import oracle.bi.action.ws.types.AnyAssign;
import oracle.bi.action.ws.types.AnyTypeAssign;
import oracle.bi.action.ws.types.AssignType;
import oracle.bi.action.ws.types.BooleanAssign;
import oracle.bi.action.ws.types.ByteAssign;
import oracle.bi.action.ws.types.DateAssign;
import oracle.bi.action.ws.types.DateTimeAssign;
import oracle.bi.action.ws.types.DecimalAssign;
import oracle.bi.action.ws.types.DocumentAssign;
import oracle.bi.action.ws.types.DoubleAssign;
import oracle.bi.action.ws.types.DurationAssign;
import oracle.bi.action.ws.types.FloatAssign;
import oracle.bi.action.ws.types.GDayAssign;
import oracle.bi.action.ws.types.GMonthAssign;
import oracle.bi.action.ws.types.GMonthDayAssign;
import oracle.bi.action.ws.types.GYearAssign;
import oracle.bi.action.ws.types.GYearMonthAssign;
import oracle.bi.action.ws.types.IntAssign;
import oracle.bi.action.ws.types.IntegerAssign;
import oracle.bi.action.ws.types.LongAssign;
import oracle.bi.action.ws.types.ShortAssign;
import oracle.bi.action.ws.types.StringAssign;
import oracle.bi.action.ws.types.TimeAssign;

/**
 * An enumerated object representing a supported type for Action parameters. We only support
 * a subset of supported data types. The following data types are supported for action parameter types:<p>
 * 
 * <ul>
 *  <li>String
 *  <li>Long
 *  <li>Float
 *  <li>Double
 *  <li>Integer -> BigInteger
 *  <li>Short
 *  <li>Byte
 *  <li>Decimal -> BigDecimal
 *  <li>Boolean
 *  <li>Datetime
 *  <li>Date
 *  <li>Time
 *  <li>Duration, gYear, gMonth, gDay, gYearMonth, gMonthDay
 *  <li>Document, Any, AnyType
 * </ul>
 * 
 * Each action parameter type enumeration has a name translation when persisted in the 
 * xml.
 */
public enum ActionParameterType{
  
  // NOTES:
  // The following schema types are mapped to these java types
  // 'duration' 	-> Duration
  // 'dateTime' 	-> Calendar (java.util.Calendar)
  // 'time' 		-> XMLGregorianCalendar
  // 'date' 		-> java.util.Date
  // 'gYearMonth' -> XMLGregorianCalendar
  // 'gYear' 		-> XMLGregorianCalendar
  // 'gMonthDay' 	-> XMLGregorianCalendar
  //
  // 'string' -> String (String)
  // 'decimal -> BigDecimal (java.math.BigDecimal)
  // 'integer' -> BigInteger (java.math.BigInteger)
  // 'int' -> int
  // 'float' -> float
  // 'double' -> double
  // 'boolean' -> boolean
  
  // DOCUMENT - is a base64 binary object
            
  /** An enumeration representing a string value. */
  STRING("string", String.class) {
    // Produces the text form of a value from any numeric, boolean, date, date-time or time assign,
    // reading only the first entry of the assign's value list. Numbers other than decimals go
    // through the locale's NumberFormat and calendars go through getFormattedDateTimeValue. Every
    // other assign class, such as a duration or g-type assign, ends in IllegalArgumentException.
    public String resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      // A string value is returned as stored, with no trimming or locale handling.
      if(assign instanceof StringAssign){
        return ((StringAssign)assign).getValue().get(0);
      }
      if(assign instanceof BooleanAssign){
        boolean  boolToStr = ((BooleanAssign)assign).getValue().get(0);
        // The result is always the lower-case word true or false, whatever the locale.
        if(boolToStr == true){
          return "true";
        }
        else{
          return "false";
        }
        
      }
      // Decimals skip locale formatting and use BigDecimal.toString, so 1234.5 stays "1234.5" with
      // no grouping, and a value with negative scale such as 1E+3 keeps its exponent form.
      if(assign instanceof DecimalAssign){
        return ((DecimalAssign)assign).getValue().get(0).toString();
      }
      if(assign instanceof DoubleAssign){
        // NumberFormat.getInstance applies the locale's grouping and decimal symbols and by
        // default at most three fraction digits: with Locale.US, 1234.5678 becomes "1,234.568",
        // and with Locale.GERMANY it becomes "1.234,568".
        return getFormattedNumberValue(((DoubleAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof IntAssign){
        return getFormattedNumberValue(((IntAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof ByteAssign){
        return getFormattedNumberValue(((ByteAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof ShortAssign){
        return getFormattedNumberValue(((ShortAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof IntegerAssign){
        // BigInteger values are formatted the same way, so 12345678901 prints with grouping as
        // "12,345,678,901" under Locale.US.
        return getFormattedNumberValue(((IntegerAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof LongAssign){
        return getFormattedNumberValue(((LongAssign)assign).getValue().get(0), locale);
      }
      if(assign instanceof FloatAssign){
        return getFormattedNumberValue(((FloatAssign)assign).getValue().get(0), locale);
      }
      // The three calendar assign classes share one formatter path, which picks a date, date-time
      // or time pattern from the assign class.
      if(assign instanceof DateAssign || assign instanceof DateTimeAssign || assign instanceof TimeAssign){
          return getFormattedDateTimeValue(assign, locale);
      }
      else{
        // Any other assign class, including duration, g-type, document and any assigns, is
        // rejected with a localized message that names the parameter and the assign class.
        String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramUnknownTypeError", assign.getName(), assign.getClass().getName());
        throw new IllegalArgumentException(msg);
      }

    }
    
    // NumberFormat instances are not synchronized, so a fresh one is built on each call and
    // concurrent resolves never share formatter state.
    private String getFormattedNumberValue(Object objValue, Locale locale) {
	    NumberFormat fmtr = NumberFormat.getInstance(locale);
	    return fmtr.format(objValue);
    }

  },
  // Java primitive types are used for these ActionParameterType enumeration values.
  BYTE("byte", byte.class) {
    // Narrows any numeric or string assign to a Byte in the range -128 to 127. Fixed-width
    // integers are range-checked, decimals must be exact whole bytes, doubles and floats depend on
    // the assign's narrowing and rounding flags, and strings are parsed. Boolean, date and other
    // assigns throw IllegalArgumentException.
    public Byte resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      // A byte assign needs no check; its value is copied into a new Byte.
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        return new Byte(byteAssign.getValue().get(0).byteValue());
      }
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        // check range 
        short value = shortAssign.getValue().get(0).shortValue();
        // The range test runs before the cast, so 200 raises ArithmeticException instead of
        // wrapping to -56.
        if(value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE){
          return new Byte((byte)value);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), byte.class.getName(),
              shortAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        // check range 
        int value = intAssign.getValue().get(0).intValue();
        // The same check applies to an int: -128 and 127 pass, while 128 is rejected.
        if(value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE){
          return new Byte((byte)value);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), byte.class.getName(),
              intAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
        // check range 
        long value = longAssign.getValue().get(0).longValue();
        // The same check runs on the long value, and the message shows the value as the assign
        // stored it.
        if(value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE){
          return new Byte((byte)value);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), byte.class.getName(),
              longAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof IntegerAssign){
        IntegerAssign integerValueAssign = (IntegerAssign)assign;
        // No range check is made here: BigInteger.byteValue keeps only the low eight bits, so 300
        // yields 44 and 255 yields -1.
        BigInteger intValue = integerValueAssign.getValue().get(0);
        byte byteValue = intValue.byteValue();
        return new Byte(byteValue);
      }
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        BigDecimal decimalValue = decimalAssign.getValue().get(0);
        // byteValueExact throws ArithmeticException when the decimal has a nonzero fraction or
        // lies outside the byte range, so 12.0 gives 12 while 12.5 and 128 both fail.
        byte byteValue = decimalValue.byteValueExact();
        return new Byte(byteValue);
      }      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        double val = doubleAssign.getValue().get(0);
        // Double-to-byte narrowing happens only when the assign allows it. Otherwise the
        // paramNarrowingNotPermitted message is thrown as an ArithmeticException, even for a whole
        // number like 5.0.
        if(assign.isNarrowingConversionPermitted()){
   
          // NaN fails every comparison, so this negated in-range test reports NaN as out of range,
          // together with infinities and values beyond the bounds; 127.9 is also rejected because
          // it exceeds 127.
          if(!(val >= Byte.MIN_VALUE && val <= Byte.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), byte.class.getName(), doubleAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          // BigDecimal.valueOf goes through Double.toString, so 2.5 becomes exactly 2.5 rather
          // than its full binary expansion.
          BigDecimal decimal = BigDecimal.valueOf(val);
          // Truncates decimal. Might lose accuracy.
          if(assign.isRoundingPermitted()){
            return new Byte(decimal.byteValue());
          }
          else{
            // Without rounding any fraction is an error: 3.0 yields 3 but 3.7 throws
            // ArithmeticException. With rounding allowed, byteValue drops the fraction toward
            // zero, so 3.7 and -3.7 become 3 and -3.
            return new Byte(decimal.byteValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", double.class.getName(), byte.class.getName(), assign.getName(),
              doubleAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        // The float branch mirrors the double branch, with float values in the range test and in
        // the messages.
        float val = floatAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
            
          if(!(val >= Byte.MIN_VALUE && val <= Byte.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), byte.class.getName(), floatAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          // BigDecimal.valueOf has no float overload, so the float widens to double first and 0.1f
          // becomes 0.10000000149011612. With rounding disallowed, only floats with no fraction,
          // such as 7.0f, convert.
          BigDecimal decimal = BigDecimal.valueOf(val);
          // truncates - might loose accuracy
          if(assign.isRoundingPermitted()){
            return new Byte(decimal.byteValue());
          }
          else{
            return new Byte(decimal.byteValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", float.class.getName(), byte.class.getName(), assign.getName(),
              floatAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }

      if(assign instanceof StringAssign){
       // Byte.valueOf parses a decimal integer and throws NumberFormatException, a subclass of
       // IllegalArgumentException, for text such as "200", "1.5" or " 5".
       return Byte.valueOf(((StringAssign)assign).getValue().get(0));
      }
      
      
      // Reached for boolean, date, time and other assigns that are neither numeric nor string.
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), byte.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
  },
  SHORT("short", short.class) {
    // Applies the same conversion rules as BYTE, widened to the short range -32768 to 32767; a
    // byte assign converts without any check.
    public Short resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        short shortValue = shortAssign.getValue().get(0);
        return new Short(shortValue);
      }
      
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        byte value = byteAssign.getValue().get(0).byteValue();
        // Assigning a byte to a short is a widening conversion, so negative values keep their
        // sign.
        short byteToShortValue = value; 
        return new Short(byteToShortValue);
      }
      
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        // check range 
        int value = intAssign.getValue().get(0).intValue();
        // The range test runs before the cast, so 40000 is rejected here, where a plain cast would
        // give -25536.
        if(value >= Short.MIN_VALUE && value <= Short.MAX_VALUE){
          return new Short((short)value);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), short.class.getName(),
              intAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
        // check range 
        long value = longAssign.getValue().get(0).longValue();
        if(value >= Short.MIN_VALUE && value <= Short.MAX_VALUE){
          return new Short((short)value);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), short.class.getName(),
              longAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof IntegerAssign){
        // No range check precedes this narrowing, so 70000 becomes 4464 and 65535 becomes -1.
        IntegerAssign integerValueAssign = (IntegerAssign)assign;
        BigInteger intValue = integerValueAssign.getValue().get(0);
        short shortValue = intValue.shortValue(); // return lower order 16 bits.
        return new Short(shortValue);
      }
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        BigDecimal decimalValue = decimalAssign.getValue().get(0);
        // shortValueExact rejects fractions and out-of-range values with ArithmeticException, for
        // example 1.5 or 40000.
        short shortValue = decimalValue.shortValueExact();
        return new Short(shortValue);
      }      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        double val = doubleAssign.getValue().get(0);
        // The narrowing flag, the range test and the rounding flag are applied in that order, as
        // in the byte conversion.
        if(assign.isNarrowingConversionPermitted()){
   
          if(!(val >= Short.MIN_VALUE && val <= Short.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), short.class.getName(), doubleAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          BigDecimal decimal = BigDecimal.valueOf(val);
          // With rounding, 12.9 truncates to 12. Without it, 12.9 throws and 12.0 returns 12.
          if(assign.isRoundingPermitted()){
            return new Short(decimal.shortValue());
          }
          else{
            return new Short(decimal.shortValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", double.class.getName(), short.class.getName(), assign.getName(),
              doubleAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        float val = floatAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
            
          if(!(val >= Short.MIN_VALUE && val <= Short.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), short.class.getName(), floatAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          BigDecimal decimal = BigDecimal.valueOf(val);
          if(assign.isRoundingPermitted()){
            return new Short(decimal.shortValue());
          }
          else{
            return new Short(decimal.shortValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", float.class.getName(), short.class.getName(), assign.getName(),
              floatAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }

      if(assign instanceof StringAssign){
       // Short.valueOf accepts only decimal integer text within range, so "40000" throws
       // NumberFormatException.
       return Short.valueOf(((StringAssign)assign).getValue().get(0));
      }
      
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), short.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
  },
  
  INT("int", int.class) {
    // Converts to an Integer. Byte and short widen, int is copied, and long is range-checked
    // through resolveLong. BigInteger keeps its low 32 bits, decimals must be exact, and doubles
    // and floats follow the narrowing and rounding flags.
    public Integer resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        int value = intAssign.getValue().get(0).intValue();
        return new Integer(value);
      }
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        byte value = byteAssign.getValue().get(0).byteValue();
        return new Integer(value);
      }
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        short value = shortAssign.getValue().get(0).shortValue();
        return new Integer(value);
      }
      if(assign instanceof IntegerAssign){
        IntegerAssign integerValueAssign = (IntegerAssign)assign;
        BigInteger intValue = integerValueAssign.getValue().get(0);
        // BigInteger.intValue keeps the low 32 bits with no range check, so 4294967301, which is
        // 2^32 + 5, yields 5.
        int value = intValue.intValue();
        return new Integer(value);
      }
      if(assign instanceof LongAssign){
        long value = ((LongAssign)assign).getValue().get(0);
        // A long goes through resolveLong, whose out-of-range message is built from fixed text
        // plus the value rather than from the message bundle.
        return resolveLong(value);
      }
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        BigDecimal decimalValue = decimalAssign.getValue().get(0);
        // intValueExact fails on any fraction or out-of-range value, for example 2.5 or
        // 3000000000.
        int value = decimalValue.intValueExact();
        return new Integer(value);
      }      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        double val = doubleAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
   
          // The int bounds are exactly representable as doubles, so 2147483647.0 passes and
          // 2147483648.0 is rejected; NaN fails the test as well.
          if(!(val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), int.class.getName(), doubleAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          BigDecimal decimal = BigDecimal.valueOf(val);
          if(assign.isRoundingPermitted()){
            return new Integer(decimal.intValue());
          }
          else{
            return new Integer(decimal.intValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", double.class.getName(), int.class.getName(), assign.getName(),
              doubleAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        float val = floatAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
            
          if(!(val >= Integer.MIN_VALUE && val <= Integer.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), int.class.getName(), floatAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          // As in the double branch, the float widens to double inside BigDecimal.valueOf, so 1.1f
          // becomes 1.100000023841858. With rounding it truncates to 1; without rounding it
          // throws.
          BigDecimal decimal = BigDecimal.valueOf(val);
          if(assign.isRoundingPermitted()){
            return new Integer(decimal.intValue());
          }
          else{
            return new Integer(decimal.intValueExact());
          }
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", float.class.getName(), int.class.getName(), assign.getName(),
              floatAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof StringAssign){
        // Integer.valueOf parses base-10 text only, so "2147483648" and "12.0" both throw
        // NumberFormatException.
        return Integer.valueOf(((StringAssign)assign).getValue().get(0));
      }
      
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), int.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
    // Checks a long against the int bounds before casting. 2147483647 returns unchanged, while
    // 2147483648 throws an ArithmeticException whose text contains the value.
    private Integer resolveLong(long bigValue) {
      
      if(bigValue < Integer.MIN_VALUE || bigValue > Integer.MAX_VALUE){
          throw new ArithmeticException("Number out of range " + bigValue);
      }
      // The cast is exact here because the range test has already passed.
      int convertTo32Bits = (int)bigValue;
      return new Integer(convertTo32Bits);
      
    }
    
  },
  INTEGER("integer", BigInteger.class) {

    // Converts to BigInteger, which has no fixed range, so integral assigns convert without range
    // checks. Decimals must be whole, doubles and floats use only the rounding flag, and strings
    // are parsed.
    public BigInteger resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof IntegerAssign){
        IntegerAssign integerAssign = (IntegerAssign)assign;
        return integerAssign.getValue().get(0);
      }
      if(assign instanceof LongAssign){
        LongAssign longValueAssign = (LongAssign)assign;
        // The long reaches BigInteger through its decimal text, which gives the same number as
        // BigInteger.valueOf would.
        String longStr = Long.toString(longValueAssign.getValue().get(0));
        return new BigInteger(longStr);
      }
      if(assign instanceof IntAssign){
        IntAssign intValueAssign = (IntAssign)assign;
        BigInteger integerValue = BigInteger.valueOf(intValueAssign.getValue().get(0).intValue());
        return integerValue;        
      }
      
      if(assign instanceof ByteAssign){
        ByteAssign byteValueAssign = (ByteAssign)assign;
        BigInteger integerValue = BigInteger.valueOf(byteValueAssign.getValue().get(0).byteValue());
        return integerValue;        
      }
      
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        BigInteger integerValue = BigInteger.valueOf(shortAssign.getValue().get(0).shortValue());
        return integerValue;        
      }
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        BigDecimal decimalValue = decimalAssign.getValue().get(0);
        // toBigIntegerExact throws ArithmeticException for a nonzero fraction, so 42.00 converts
        // and 42.5 does not.
        return decimalValue.toBigIntegerExact();
      }      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        // This branch does not read the narrowing flag and has no range test. An infinite or NaN
        // value makes BigDecimal.valueOf throw NumberFormatException, because Double.toString
        // yields text it cannot parse.
        double val = doubleAssign.getValue().get(0);
        BigDecimal decimal = BigDecimal.valueOf(val);
        // Rounding here truncates toward zero, so -7.9 becomes -7.
        if(assign.isRoundingPermitted()){
          return decimal.toBigInteger();
        }
        else{
          return decimal.toBigIntegerExact();
        }
      }
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        // The float widens to double before BigDecimal.valueOf, so 2.5f converts exactly while
        // 0.1f carries the widened binary digits.
        BigDecimal decimal = BigDecimal.valueOf(floatAssign.getValue().get(0));
        if(assign.isRoundingPermitted()){
          return decimal.toBigInteger();
        }
        else{
          return decimal.toBigIntegerExact();
        }
        
      }

      if(assign instanceof StringAssign){
        StringAssign stringValue = (StringAssign)assign;
        // Parsed as a base-10 integer with an optional sign; "1e3" and "1.0" throw
        // NumberFormatException.
        return new BigInteger(stringValue.getValue().get(0));
      }
      
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), BigInteger.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
  },  
  LONG("long", long.class) {

    // Converts to Long. Integral assigns widen, BigInteger keeps its low 64 bits, decimals must be
    // exact, doubles and floats follow the narrowing and rounding flags, and strings are parsed.
    // Along the way it writes trace lines both to standard output and to the framework logger at
    // INFO.
    public Long resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
  System.out.println("Resolving assign to long " + assign.toString());
  ActionFrameworkLogger.getInstance().logMessage(Level.INFO, this.getClass(), "resolveAssign", "Resolving assign  to long " + assign.toString());
      
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
System.out.println("Using long value " + longAssign.getValue().get(0));
ActionFrameworkLogger.getInstance().logMessage(Level.INFO, this.getClass(), "resolveAssign", "Using long value " + longAssign.getValue().get(0));
        return new Long(longAssign.getValue().get(0).longValue());
      }
      if(assign instanceof IntegerAssign){
        IntegerAssign integerAssign = (IntegerAssign)assign;
        // BigInteger.longValue keeps the low 64 bits with no range check, so 2^64 + 1 yields 1.
        long value = integerAssign.getValue().get(0).longValue();
        return new Long(value);
      }
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        long value = intAssign.getValue().get(0).longValue();
        return new Long(value);
      }
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        long value = byteAssign.getValue().get(0).longValue();
        return new Long(value);
      }
      
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        // The short is widened to long by assignment and keeps its sign.
        long value = shortAssign.getValue().get(0).shortValue();
        return new Long(value);
      }
      
      
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        BigDecimal decimalValue = decimalAssign.getValue().get(0);
        // longValueExact throws for a fraction or for a value beyond the long range, for example
        // 1.5 or 9223372036854775808.
        long longValue = decimalValue.longValueExact();
        return new Long(longValue);
      }      
      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        double val = doubleAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
   
          if(!(val >= Long.MIN_VALUE && val <= Long.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), long.class.getName(), doubleAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          BigDecimal decimal = BigDecimal.valueOf(val);
          // The zero start value is always replaced by one of the two branches below.
          long longValue = 0;
          // With rounding, 10000000000.75 truncates to 10000000000. Without rounding, any nonzero
          // fraction throws ArithmeticException.
          if(assign.isRoundingPermitted()){
            longValue = decimal.longValue();
          }
          else{
            longValue = decimal.longValueExact();

          }
          return new Long(longValue);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", double.class.getName(), long.class.getName(), assign.getName(),
              doubleAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        float val = floatAssign.getValue().get(0);
        if(assign.isNarrowingConversionPermitted()){
            
          if(!(val >= Long.MIN_VALUE && val <= Long.MAX_VALUE))
          {
            String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), long.class.getName(), floatAssign.getValue().get(0).toString());
            throw new ArithmeticException(msg);
          }
          
          BigDecimal decimal = BigDecimal.valueOf(val);
          long longValue = 0;
          if(assign.isRoundingPermitted()){
            longValue = decimal.longValue();
          }
          else{
            longValue = decimal.longValueExact();
          }
          return new Long(longValue);
        }
        else{
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramNarrowingNotPermitted", float.class.getName(), long.class.getName(), assign.getName(),
              floatAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
      }

      if(assign instanceof StringAssign){
        String value = ((StringAssign)assign).getValue().get(0);
System.out.println("Using string value and converting to long " + value);
ActionFrameworkLogger.getInstance().logMessage(Level.INFO, this.getClass(), "resolveAssign", "Using string value and converting to long " + value);
       // Long.valueOf throws NumberFormatException for text that is not a base-10 long, such as
       // "12.0".
       return Long.valueOf(value);
      }
      
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), long.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
  },
  FLOAT("float", float.class) {

    // Converts to Float. Integral assigns widen and may lose low digits, doubles and decimals are
    // checked against the float range, and strings are parsed. The narrowing and rounding flags
    // are not consulted in this conversion.
    public Float resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        return new Float(floatAssign.getValue().get(0).floatValue());
      }
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        // A float keeps only 24 significant bits, so int 16777217 becomes 16777216.0.
        float value = intAssign.getValue().get(0).floatValue();
        return new Float(value);
      }
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        float value = byteAssign.getValue().get(0).floatValue();
        return new Float(value);
      }
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        float value = shortAssign.getValue().get(0).floatValue();
        return new Float(value);
      }
      if(assign instanceof IntegerAssign){
        IntegerAssign integerAssign = (IntegerAssign)assign;
        float value = integerAssign.getValue().get(0).floatValue();
        return new Float(value);
      }
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
        float value = longAssign.getValue().get(0).floatValue();
        return new Float(value);
      }
      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        // Narrowing double to float.
        double value = doubleAssign.getValue().get(0).doubleValue();
        // The bounds are the largest finite float magnitudes. NaN and values such as 1e39 fail the
        // test, while tiny values like 1e-50 pass and the cast turns them into 0.0.
        if(!(value >= -Float.MAX_VALUE && value <= Float.MAX_VALUE)){
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), double.class.getName(),
              doubleAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
        else{
          return new Float((float)value);
        }
      }
      
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        // floatValue maps a decimal too large for float to an infinity, which the test below turns
        // into an out-of-range error. A decimal too small becomes 0.0 without any error.
        float value = decimalAssign.getValue().get(0).floatValue();
        if(value == Float.NEGATIVE_INFINITY || value == Float.POSITIVE_INFINITY){
          
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), BigDecimal.class.getName(),
              decimalAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
        return new Float(value);
      }
      
      if(assign instanceof StringAssign){
        String value = ((StringAssign)assign).getValue().get(0);
       // Float.valueOf accepts forms such as "1.5", "1e3" and "NaN", and throws
       // NumberFormatException for other text.
       return Float.valueOf(value);
      }
      
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), float.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);
     
    }
    
  },
  DOUBLE("double", double.class) {

    // Converts to Double. Every numeric assign widens, decimals are rejected only when they
    // overflow to an infinity, and strings are parsed. The narrowing and rounding flags play no
    // part here.
    public Double resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        return new Double(doubleAssign.getValue().get(0));
      }
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        double value = (double)(intAssign.getValue().get(0));
        return new Double(value);
      }
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        double value = byteAssign.getValue().get(0).doubleValue();
        return new Double(value);
      }
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        double value = shortAssign.getValue().get(0).doubleValue();
        return new Double(value);
      }
      if(assign instanceof IntegerAssign){
        IntegerAssign integerAssign = (IntegerAssign)assign;
        double value = ((integerAssign.getValue().get(0)).doubleValue());
        return new Double(value);
      }
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
        // A long beyond 2^53 can lose its low digits, so 9007199254740993 becomes
        // 9007199254740992.0.
        double doubleValue = (double)(longAssign.getValue().get(0));
        return new Double(doubleValue);
      }
      if(assign instanceof FloatAssign){
        FloatAssign floatValueAssign = (FloatAssign)assign;
        // Float-to-double widening is exact, so 0.1f yields 0.10000000149011612, not 0.1.
        double doubleValue = (double)(floatValueAssign.getValue().get(0));
        return new Double(doubleValue);
      }
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        // doubleValue returns an infinity for a decimal beyond the double range, which the test
        // below reports. A decimal too small becomes 0.0.
        Double value = decimalAssign.getValue().get(0).doubleValue();
        if(value == Double.NEGATIVE_INFINITY  || value == Double.POSITIVE_INFINITY){
          String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramOutofRangeError", assign.getName(), BigDecimal.class.getName(),
              decimalAssign.getValue().get(0).toString());
          throw new ArithmeticException(msg);
        }
        return new Double(value.doubleValue());
      }
      
      if(assign instanceof StringAssign){
        String value = ((StringAssign)assign).getValue().get(0);
       // Double.valueOf parses decimal or exponent text such as "2.5e-3", and throws
       // NumberFormatException for other text.
       return Double.valueOf(value);
      }
 
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), double.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }
    
  },
  DECIMAL("decimal", BigDecimal.class){

    // Converts to BigDecimal. Integral values convert exactly, doubles and floats keep their exact
    // binary value, and strings are parsed as decimal literals.
    public BigDecimal resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DecimalAssign){
        DecimalAssign decimalAssign = (DecimalAssign)assign;
        return decimalAssign.getValue().get(0);
      }
      if(assign instanceof LongAssign){
        LongAssign longAssign = (LongAssign)assign;
        // The unboxed long selects the BigDecimal(long) constructor, so the result is exact with
        // scale zero.
        return new BigDecimal(longAssign.getValue().get(0));
      }
      if(assign instanceof IntegerAssign){
        IntegerAssign integerAssign = (IntegerAssign)assign;
        // A BigInteger converts exactly, with scale zero.
        return new BigDecimal(integerAssign.getValue().get(0));
      }
      
      if(assign instanceof IntAssign){
        IntAssign intAssign = (IntAssign)assign;
        return new BigDecimal(intAssign.getValue().get(0).intValue());
      }
      if(assign instanceof ByteAssign){
        ByteAssign byteAssign = (ByteAssign)assign;
        // Byte and short values go through the BigDecimal(int) constructor and convert exactly.
        return new BigDecimal(byteAssign.getValue().get(0).byteValue());
      }
      if(assign instanceof ShortAssign){
        ShortAssign shortAssign = (ShortAssign)assign;
        return new BigDecimal(shortAssign.getValue().get(0).shortValue());
      }
      if(assign instanceof FloatAssign){
        FloatAssign floatAssign = (FloatAssign)assign;
        // new BigDecimal(double) keeps the exact binary value, unlike the BigDecimal.valueOf used
        // by the other types, so 0.1f becomes 0.100000001490116119384765625.
        return new BigDecimal(floatAssign.getValue().get(0).floatValue());
      }
      if(assign instanceof DoubleAssign){
        DoubleAssign doubleAssign = (DoubleAssign)assign;
        // In the same way 0.1 becomes 0.1000000000000000055511151231257827021181583404541015625,
        // and NaN or an infinity makes the constructor throw NumberFormatException.
        return new BigDecimal(doubleAssign.getValue().get(0).doubleValue());
      }
      
      if(assign instanceof StringAssign){
        StringAssign stringValue = (StringAssign)assign;
        // The string constructor accepts exponent forms, so "1.5E3" gives 1.5E+3 with scale -2;
        // other text throws NumberFormatException.
        return new BigDecimal(stringValue.getValue().get(0));
      }
      
      String msg = MessagesFactory.getActionFrameworkBundle(locale).findMessage("paramBadAssignTypeError", assign.getName(), BigDecimal.class.getName(), assign.getClass().getName());
      throw new IllegalArgumentException(msg);

    }

  },
  BOOLEAN("boolean", boolean.class) {

    // Accepts only boolean and string assigns. Boolean.valueOf returns true only for "true" in any
    // letter case, so "yes", "1" or an empty string all yield false rather than an error.
    public Boolean resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      if(assign instanceof BooleanAssign){
        BooleanAssign booleanAssign = (BooleanAssign)assign;
        return booleanAssign.getValue().get(0);
      }
      else if(assign instanceof StringAssign){
        String boolValue = ((StringAssign)assign).getValue().get(0);
        return Boolean.valueOf(boolValue);
      }
      else{
        // Unlike the numeric types, this message is fixed text that names the type, not a bundle
        // lookup.
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());

      }
    }

  },
  TIME("time", XMLGregorianCalendar.class){

    // Returns the calendar held in the Value wrapper of the first time entry; any other assign
    // class is rejected.
    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof TimeAssign){
        TimeAssign timeAssign = (TimeAssign)assign;
        TimeAssign.Value xmlCal = timeAssign.getValue().get(0);
        return xmlCal.getValue();
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());

      }
      
    }

  },
  DATE("date", Date.class){

    // Returns the first date entry unchanged, because a date assign's list holds calendars
    // directly, with no Value wrapper.
    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DateAssign){
        DateAssign dateValueAssign = (DateAssign)assign;
        XMLGregorianCalendar value = dateValueAssign.getValue().get(0);
        return value;
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());

      }
    }

  },
  DATETIME("dateTime", Calendar.class){

    // Unwraps the Value holder of the first date-time entry to its calendar.
    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DateTimeAssign){
        DateTimeAssign dateTimeValueAssign = (DateTimeAssign)assign;
        DateTimeAssign.Value xmlCal = dateTimeValueAssign.getValue().get(0);
        return xmlCal.getValue();
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());

      }

    }

  },
  
  DURATION("duration", Duration.class){

    // Rebuilds the duration by parsing its lexical form, such as P1DT2H, with the shared factory,
    // so the caller receives a new Duration equal to the assigned one.
    public Duration resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DurationAssign){
        DurationAssign durationValueAssign = (DurationAssign)assign;
        Duration value = durationValueAssign.getValue().get(0);
        DatatypeFactory dateFactory = getDataTypeFactory();
        // A null factory means creation failed and was already logged in getDataTypeFactory; the
        // resolve then yields null instead of throwing.
        if(dateFactory != null){
          return dateFactory.newDuration(value.toString());
        }
        else{
          return null;
        }
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },
  
  // this is defined as gYear in W3C - gYear is mapped to XMLGregorianCalendar in JAXWS
  YEAR("gYear", XMLGregorianCalendar.class){

    // Converts the gYear calendar to a GregorianCalendar and back through the shared factory. The
    // returned calendar therefore carries the fields of that GregorianCalendar rather than the
    // year alone. Null is returned when the factory is unavailable.
    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof GYearAssign){
        GYearAssign gYearAssign = (GYearAssign)assign;
        XMLGregorianCalendar xmlGyearCal = gYearAssign.getValue().get(0);
        
        DatatypeFactory dataFactory = getDataTypeFactory();
        if(dataFactory != null){
          XMLGregorianCalendar value = dataFactory.newXMLGregorianCalendar(xmlGyearCal.toGregorianCalendar());
          return value;
        }
        else{
          return null;
        }
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },
  
  MONTH("gMonth", XMLGregorianCalendar.class){

    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      // Performs the same round trip as the year type on a gMonth value; when the factory is
      // missing, control falls through to the null return.
      if(assign instanceof GMonthAssign){
        GMonthAssign xmlCalAssign = (GMonthAssign)assign;
        XMLGregorianCalendar xmlCal = xmlCalAssign.getValue().get(0);
        DatatypeFactory dataFactory = getDataTypeFactory();
        if(dataFactory != null){
          XMLGregorianCalendar value = dataFactory.newXMLGregorianCalendar(xmlCal.toGregorianCalendar());
          return value;
        }
        return null;
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },
  
  DAY("gDay", XMLGregorianCalendar.class){

    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      // Performs the same round trip on a gDay value, so callers must accept null when the factory
      // cannot be created.
      if(assign instanceof GDayAssign){
        GDayAssign xmlCalAssign = (GDayAssign)assign;
        XMLGregorianCalendar xmlCal = xmlCalAssign.getValue().get(0);
        DatatypeFactory dataFactory = getDataTypeFactory();
        if(dataFactory != null){
          XMLGregorianCalendar value = dataFactory.newXMLGregorianCalendar(xmlCal.toGregorianCalendar());
          return value;
        }
        return null;
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },

  YEARMONTH("gYearMonth", XMLGregorianCalendar.class){

    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      // Performs the same round trip on a gYearMonth value.
      if(assign instanceof GYearMonthAssign){
        GYearMonthAssign xmlCalAssign = (GYearMonthAssign)assign;
        XMLGregorianCalendar xmlCal = xmlCalAssign.getValue().get(0);
        DatatypeFactory dataFactory = getDataTypeFactory();
        if(dataFactory != null){
          XMLGregorianCalendar value = dataFactory.newXMLGregorianCalendar(xmlCal.toGregorianCalendar());
          return value;
        }
        return null;
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },

  MONTHDAY("gMonthDay", XMLGregorianCalendar.class){

    public XMLGregorianCalendar resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      // Performs the same round trip on a gMonthDay value.
      if(assign instanceof GMonthDayAssign){
        GMonthDayAssign xmlCalAssign = (GMonthDayAssign)assign;
        XMLGregorianCalendar xmlCal = xmlCalAssign.getValue().get(0);
        DatatypeFactory dataFactory = getDataTypeFactory();
        if(dataFactory != null){
          XMLGregorianCalendar value = dataFactory.newXMLGregorianCalendar(xmlCal.toGregorianCalendar());
          return value;
        }
        return null;
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

  },
  
  DOCUMENT("document", DataHandler.class){
    
    // Returns the first DataHandler of a document assign as it is, without reading or copying its
    // content.
    public DataHandler resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof DocumentAssign){
        return ((DocumentAssign)assign).getValue().get(0);
      }
      else{
        throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
      }

    }

    
  },
  
  ANY("any", Object.class) {
        
    // An any assign's value is not read by list index. The element it wraps is extracted and
    // returned without conversion.
    public Object resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof AnyAssign){
        AnyAssign anyAssign = (AnyAssign)assign;
        // For Any get the Any object
        return anyAssign.getValue().getAny();        
      }
      throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
    }        
  },

  ANYTYPE("anyType", Object.class) {
      
    // The first entry of an anyType assign is returned without any conversion.
    public Object resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException {
      
      if(assign instanceof AnyTypeAssign){
        AnyTypeAssign anyTypeAssign = (AnyTypeAssign)assign;
        // For Any object we just assign it directly..
        return anyTypeAssign.getValue().get(0);
      }
      throw new IllegalArgumentException("Invalid assignment type for parameter type " + this.getTypeName());
    }        
      
    
  };
                
  /**
   * Name persisted in XML for this type; getTypeName returns it, and the fixed-text resolve errors
   * include it.
   */
  private String _typeName;
  /**
   * Java class declared for this type, exposed through getJavaClass.
   */
  private Class _javaClass;
  
  /**
   * Shared by all constants and created on first use by getDataTypeFactory.
   */
  private static DatatypeFactory s_xmlDataTypeFactory;

  // Lazily creates the shared factory; logs and returns null if it cannot be configured.
  private static DatatypeFactory getDataTypeFactory(){
    
    // The field stays null after a failed creation, so each later call tries newInstance again and
    // logs again if it fails.
    if(s_xmlDataTypeFactory == null){
      try {
        s_xmlDataTypeFactory = DatatypeFactory.newInstance();
      } catch (DatatypeConfigurationException e) {
        
        // The failure is logged through the context logger and the caller gets null, which the
        // duration and g-type resolvers pass back as their result.
        ActionFrameworkLogger.getContextLogger().logSystemException(e, ActionParameterType.class, "init", "javaDataTypeFactoryNotConfigued" );

        return null;

      }
    }
    
    return s_xmlDataTypeFactory;
    
  }
  
  /**
   * Private constructor for each of the enumerated types.
   * @param typeName
   */
  private ActionParameterType(String typeName, Class javaClass){
    // Each constant passes its persisted name and Java class exactly once, when the enum is
    // initialized.
    _typeName = typeName;
    _javaClass = javaClass;
    
  }
  
  /** @return The identifier for this type. */
  public String getTypeName(){
    return _typeName;
  }
  
  /** @return The Java class for this type. */
  public Class getJavaClass(){
    return _javaClass;
  }
  
  /** 
   * @return a boolean indicating whether this type is an integer. */
  public boolean isInteger(){
    
    // Covers the five whole-number types, including the unbounded INTEGER; DECIMAL counts as
    // floating point instead.
    return this.equals(INTEGER) || this.equals(BYTE) || this.equals(SHORT) || this.equals(INT) || this.equals(LONG);
        
  }
  
  /** 
   * @return a boolean indicating whether this type is a floating point real value. */
  public boolean isFloatingPoint(){
    
    // DECIMAL is grouped with the binary floating types here, even though its values are
    // BigDecimal.
    return this.equals(DOUBLE) || this.equals(DECIMAL) || this.equals(FLOAT);
    
  }
  
  /** 
   * @return a boolean indicating whether this type is a date or time. */
  public boolean isDateOrTime(){
    
    // Only the three full calendar types count; DURATION and the g-types return false.
    return this.equals(DATETIME) || this.equals(DATE) || this.equals(TIME);
    
  }
  
  
  /**
   * Resolve and assignment to the type represented by this parameter type.
   * @param assign - Assignment object from SOAP.
   * @return An instance of the equivalent type for this type
   * @throw ArithmeticException if a required coercion has failed.
   * @throw IllegalArgumentException if the assignment type is not handled by this parameter type.
   */
  public abstract Object resolveAssign(AssignType assign, Locale locale) throws ArithmeticException, IllegalArgumentException;
  
  /**
   * @param type - A String representation for the type of parameter.
   * @return The corresponding ActionParamterType. Throws InvalidParameterTypeException if no matching type.
     we accept a number of different values.
   */
  public static ActionParameterType getParamType(String type) throws InvalidParameterTypeException{
    
    // Matching is case-insensitive against a plain name, a Java class name or an xsd: name, so
    // "INT", "java.lang.integer" and "xsd:int" all give INT. A null type throws
    // NullPointerException at this first call.
    if(type.equalsIgnoreCase("string") || type.equalsIgnoreCase("java.lang.String") || type.equalsIgnoreCase("xsd:string")){
      return STRING;
    }
    if(type.equalsIgnoreCase("int") || type.equalsIgnoreCase("java.lang.Integer") || type.equalsIgnoreCase("xsd:int")){
      return INT;
    }
    // we use the BigInteger Class to extend the range of the Java int range.
    if(type.equalsIgnoreCase("integer") || type.equalsIgnoreCase("java.math.BigInteger") || type.equalsIgnoreCase("xsd:integer")){
      return INTEGER;
    }
    if(type.equalsIgnoreCase("long") || type.equalsIgnoreCase("java.lang.Long") || type.equalsIgnoreCase("xsd:long")){
      return LONG;
    }
    if(type.equalsIgnoreCase("float") || type.equalsIgnoreCase("java.lang.Float") || type.equalsIgnoreCase("xsd:float")){
      return FLOAT;
    }
    if(type.equalsIgnoreCase("double") || type.equalsIgnoreCase("java.lang.Double") || type.equalsIgnoreCase("xsd:double")){
      return DOUBLE;
    }
    if(type.equalsIgnoreCase("short") || type.equalsIgnoreCase("java.lang.Short") || type.equalsIgnoreCase("xsd:short")){
      return SHORT;
    }
    if(type.equalsIgnoreCase("decimal") || type.equalsIgnoreCase("java.math.BigDecimal") || type.equalsIgnoreCase("xsd:decimal")){
      return DECIMAL;
    }
    if(type.equalsIgnoreCase("boolean") || type.equalsIgnoreCase("java.lang.Boolean") || type.equalsIgnoreCase("xsd:boolean")){
      return BOOLEAN;
    }
    if(type.equalsIgnoreCase("byte") || type.equalsIgnoreCase("java.lang.Byte") || type.equalsIgnoreCase("xsd:byte")){
      return BYTE;
    }
    // Time has no Java class alias in this name lookup, unlike the class-based lookup, which maps
    // java.sql.Time.
    if(type.equalsIgnoreCase("time") || type.equalsIgnoreCase("xsd:time")){
      return TIME;
    }
    if(type.equalsIgnoreCase("date") || type.equalsIgnoreCase("java.util.Date") || type.equalsIgnoreCase("xsd:date")){
      return DATE;
    }
    // Each test compares whole strings, so "date" and "datetime" cannot shadow each other and
    // their order does not matter.
    if(type.equalsIgnoreCase("datetime") || type.equalsIgnoreCase("java.util.Calendar") || type.equalsIgnoreCase("xsd:dateTime")){
      return DATETIME;
    }
    
    // The g-types accept only their own names and the xsd: prefix. The enum constant names differ
    // from those names, so "ns:gYear" fails while "ns:year" succeeds through the prefix fallback
    // below.
    if(type.equalsIgnoreCase("gYear") || type.equalsIgnoreCase("xsd:gYear")){
      return YEAR;
    }
    if(type.equalsIgnoreCase("gMonth") || type.equalsIgnoreCase("xsd:gMonth")){
      return MONTH;
    }
    if(type.equalsIgnoreCase("gDay") || type.equalsIgnoreCase("xsd:gDay")){
      return DAY;
    }
    if(type.equalsIgnoreCase("gYearMonth") || type.equalsIgnoreCase("xsd:gYearMonth")){
      return YEARMONTH;
    }
    if(type.equalsIgnoreCase("gMonthDay") || type.equalsIgnoreCase("xsd:gMonthDay")){
      return MONTHDAY;
    }
    if(type.equalsIgnoreCase("duration") || type.equalsIgnoreCase("xsd:duration")){
      return DURATION;
    }
    
    if(type.equalsIgnoreCase("any") || type.equalsIgnoreCase("xsd:any")){
      return ANY;
    }
    // Object maps to ANYTYPE, not ANY, which matches the class-based lookup.
    if(type.equalsIgnoreCase("anyType") || type.equalsIgnoreCase("xsd:anyType") || type.equalsIgnoreCase("java.lang.Object") || type.equalsIgnoreCase("object")){
      return ANYTYPE;
    }
    if(type.equalsIgnoreCase("document") || type.equalsIgnoreCase("xsd:base64Binary")){
      return DOCUMENT;
    }
    // A colon after the first character marks a prefixed name. The local part, upper-cased, must
    // equal an enum constant name, so "tns:Float" gives FLOAT and "ns:yearmonth" gives YEARMONTH.
    if(type.indexOf(":") > 0){
      String[] parts = type.split(":");
      // Prefixed name: resolve the local part as an enum constant name
      if(parts.length == 2){
        try{
          // valueOf throws IllegalArgumentException for an unknown constant name, and that is
          // turned into InvalidParameterTypeException carrying the full original name.
          return valueOf(parts[1].toUpperCase());
        }
        catch(IllegalArgumentException e){
          throw new InvalidParameterTypeException(type);
        }
      }
      else{
        // Rejects names with more than one colon, such as "a:b:c", and names with a trailing colon
        // such as "ns:", which split reduces to a single part.
        throw new InvalidParameterTypeException(type);
      }
    }
    
    // Also reached by names that start with a colon, such as ":int", because indexOf then returns
    // 0.
    throw new InvalidParameterTypeException(type);
    
  }
  
  /* 
   * @return a ParameterType corresponding to the specified class type.The class
   * used in the parameter must be a Java primitive type or a supported class type.
   */
  public static ActionParameterType getParamType(Class aClass) throws InvalidParameterTypeException{
    
    // Lookup uses exact class equality, so a subclass matches only where it is listed, and the
    // primitive and wrapper classes map to the same type. A null class throws
    // NullPointerException.
    if(aClass.equals(String.class)){
      return STRING;
    }
    if(aClass.equals(int.class) || aClass.equals(Integer.class)){
      return INT;
    }
    if(aClass.equals(long.class) || aClass.equals(Long.class)){
      return LONG;
    }
    
    if(aClass.equals(float.class) || aClass.equals(Float.class)){
      return FLOAT;
    }
    if(aClass.equals(double.class) || aClass.equals(Double.class)){
      return DOUBLE;
    }
    if(aClass.equals(short.class) || aClass.equals(Short.class)){
      return SHORT;
    }
    if(aClass.equals(boolean.class) || aClass.equals(Boolean.class)){
      return BOOLEAN;
    }
    if(aClass.equals(byte.class) || aClass.equals(Byte.class)){
      return BYTE;
    }
    if(aClass.equals(BigDecimal.class)){
      return DECIMAL;
    }
    if(aClass.equals(BigInteger.class)){
      return INTEGER;
    }
    // Both java.util.Date and java.sql.Date map to DATE.
    if(aClass.equals(Date.class) || aClass.equals(java.sql.Date.class)){
      return DATE;
    }
    if(aClass.equals(Time.class)){
      return TIME;
    }
    // java.sql.Timestamp maps to DATETIME, not DATE, even though it extends java.util.Date.
    if(aClass.equals(java.util.Calendar.class) || aClass.equals(java.sql.Timestamp.class)){
      return DATETIME;
    }
    if(aClass.equals(Duration.class)){
      return DURATION;
    }
    // No class maps to ANY or to the g-types, and XMLGregorianCalendar itself reaches the final
    // throw.
    if(aClass.equals(Object.class)){
      return ANYTYPE;
    }
    if(aClass.equals(javax.activation.DataHandler.class)){
      return DOCUMENT;
    }
    // The exception carries the fully qualified class name.
    throw new InvalidParameterTypeException(aClass.getName());
  }
  
  /**
   * @param assign - An instance of AssignType that is a date, date-time or time assignment.
   * @param locale - The locale to interpret any resources.
   * @return A locale formatted String of the date, date-time or time value.
   */
  public static String getFormattedDateTimeValue(AssignType assign, Locale locale){
    // The branch that matches sets exactly one of the three holders below and chooses the format
    // pattern that fits it.
    XMLGregorianCalendar timeXmlValue = null;
    XMLGregorianCalendar dateXmlValue = null;
    TimeAssign.Value timeValueAssignValue = null;
    XMLGregorianCalendar dateTimeXMLValue = null;
    // Every branch that does not throw overwrites this default pattern.
    XSDDateFormat dateFormatType = XSDDateFormat.WS_DATETIME_FMT;
        
    if(assign instanceof DateAssign){
      dateXmlValue = ((DateAssign)assign).getValue().get(0);
      dateFormatType = XSDDateFormat.WS_DATE_FMT;
      
    }
    else if(assign instanceof DateTimeAssign){
      // Date-time and time entries are wrapped in a Value holder and are unwrapped here; date
      // entries have no wrapper.
      dateTimeXMLValue = ((DateTimeAssign)assign).getValue().get(0).getValue();
      dateFormatType = XSDDateFormat.WS_DATETIME_FMT;
    }
    else if(assign instanceof TimeAssign){
      timeValueAssignValue = ((TimeAssign)assign).getValue().get(0);
      timeXmlValue = timeValueAssignValue.getValue();
      dateFormatType = XSDDateFormat.WS_TIME_FMT;
    }
    else{
      // Any other assign class is rejected with fixed English text rather than a bundle message.
      throw new IllegalArgumentException("Assign type was not a datetime/date/time type");
    }
        
    // use whichever value was set
    XMLGregorianCalendar xmlValue = timeXmlValue != null ? timeXmlValue : dateXmlValue != null ? dateXmlValue : dateTimeXMLValue;
    // A new formatter is built on each call from the chosen pattern and the caller's locale.
    XSDDateFormatter dateFormatter = new XSDDateFormatter(dateFormatType, locale);
    return dateFormatter.format(xmlValue);
    
    
  }
  
  
  /**
   * Returns the first stored value of an assign in the Java form the assign holds it, with no type
   * conversion; unlike resolveAssign, it needs no target type or locale.
   */
  public static Object getAssignValue(AssignType assign) {
    
    if(assign instanceof StringAssign){
      return ((StringAssign)assign).getValue().get(0);
    }
    if(assign instanceof LongAssign){
      return ((LongAssign)assign).getValue().get(0);
    }
    if(assign instanceof IntegerAssign){
      return ((IntegerAssign)assign).getValue().get(0);
    }
    if(assign instanceof IntAssign){
      return ((IntAssign)assign).getValue().get(0);
    }
    if(assign instanceof ByteAssign){
      return ((ByteAssign)assign).getValue().get(0);
    }
    if(assign instanceof ShortAssign){
      return ((ShortAssign)assign).getValue().get(0);
    }
    if(assign instanceof DecimalAssign){
      return ((DecimalAssign)assign).getValue().get(0);    
    }
    if(assign instanceof DoubleAssign){
      return ((DoubleAssign)assign).getValue().get(0);
    }
    if(assign instanceof FloatAssign){
      return ((FloatAssign)assign).getValue().get(0);
    }
    if(assign instanceof BooleanAssign){
      return ((BooleanAssign)assign).getValue().get(0);
    }
    if(assign instanceof DateAssign){
      return ((DateAssign)assign).getValue().get(0);
    }
    if(assign instanceof DateTimeAssign){
      // Date-time and time entries are returned as their Value holders, not unwrapped to calendars
      // as resolveAssign does.
      return ((DateTimeAssign)assign).getValue().get(0);
    }
    if(assign instanceof TimeAssign){
      return ((TimeAssign)assign).getValue().get(0);
    }
    if(assign instanceof DurationAssign){
      return ((DurationAssign)assign).getValue().get(0);
    }
    if(assign instanceof GYearAssign){
      return ((GYearAssign)assign).getValue().get(0);
    }
    if(assign instanceof GMonthAssign){
      return ((GMonthAssign)assign).getValue().get(0);
    }
    if(assign instanceof GDayAssign){
      return ((GDayAssign)assign).getValue().get(0);
    }
    if(assign instanceof GYearMonthAssign){
      return ((GYearMonthAssign)assign).getValue().get(0);
    }
    if(assign instanceof GMonthDayAssign){
      return ((GMonthDayAssign)assign).getValue().get(0);
    }
    
    if(assign instanceof AnyAssign){
      // For an any assign the whole value object is returned, not the element that
      // ANY.resolveAssign extracts with getAny.
      return ((AnyAssign)assign).getValue();
    }
    
    // Document and anyType assigns also end here, as does any assign class not tested above.
    throw new IllegalArgumentException("Unknown or inapplicable assign type");

  }
  
  
  
  
}
