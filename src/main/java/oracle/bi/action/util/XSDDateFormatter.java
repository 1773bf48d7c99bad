package oracle.bi.action.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Helper class to handle OOTB formatting of date/time values.
 * Use one of the XSD expressions, e.g.<p>
 * <il>
 * <li>yyyy-MM-dd'T'HH:mm:ssZ
 * <li>yyyy-MM-dd
 * <li>HH:mm:ss
 * </il>
 * The time zone offset is written as +XX:XX.
 */
public class XSDDateFormatter extends SimpleDateFormat
{
/** Common date formats **/
    public enum XSDDateFormat
    {
        /**
         * SimpleDateFormat writes Z as +0100; formatDate rewrites it as +01:00, the form XSD
         * expects.
         */
        WS_DATETIME_FMT("yyyy-MM-dd'T'HH:mm:ssZ"),
        WS_DATE_FMT("yyyy-MM-dd"),
        WS_TIME_FMT("HH:mm:ss");
      
        private XSDDateFormat(String pattern)
        {
          _pattern = pattern;
        }      
        /**
         * Get the format pattern for this format, e.g. yyyy-MM-dd
         * @return the date format pattern
         */
        public String getFormatPattern()
        {
          return _pattern;
        }
        
        private String  _pattern;
    }

    /**
     * Construct a simple date formatter of the specified format.
     * @param fmt format to use
     */ 
    public XSDDateFormatter(XSDDateFormat fmt)
    {
        this(fmt, Locale.getDefault());
    }

    /**
     * Construct a simple date formatter of the specified format.
     * @param fmt format to use
     * @param locale locale
     */
    public XSDDateFormatter(XSDDateFormat fmt, Locale locale)
    {
      super(fmt.getFormatPattern(), locale);
      _format = fmt;
      
      // This zone-only formatter supplies the offset text. It keeps its own time zone, so
      // setTimeZone on this formatter does not reach it.
      _fmtTZ = new SimpleDateFormat("Z", locale);
      
    }

    /**
     * Formats an XML calendar value into a date/time string.
     * @param calendar the calendar value to be formatted
     * @return the formatted time string
     */
    public String format(XMLGregorianCalendar calendar)
    {
      // The calendar's own offset is dropped: the instant is formatted in this formatter's zone.
      return formatDate(calendar.toGregorianCalendar().getTime());
    }

    /**
     * Formats a Date into a date/time string.
     *
     * @param  date  the time value to be formatted into a time string.
     * @return  the formatted time string.
     */
    
    public String formatDate(Date date)
    {
      String strDirty = super.format(date);
      String strDTZ = _fmtTZ.format(date);
      String strDTZdots = null;
      
      if(strDTZ.equalsIgnoreCase("Z"))
      {
        strDTZdots = null;  // GMT really
      }
      else if (strDTZ.startsWith("+") || strDTZ.startsWith("-"))
      {
        // Insert a colon into the offset, e.g. +0100 becomes +01:00
        strDTZdots = strDTZ.substring(0,3) + ":" + strDTZ.substring(3);
      }

      // Put the colon separated offset into the formatted string
      String strFixed=strDirty;
      if (strDTZdots != null)
      {
        // The sign is left off both sides because replaceFirst takes a regex, where '+' is a
        // quantifier. For example "0100" is replaced by "01:00".
        strFixed = strDirty.replaceFirst(strDTZ.substring(1), strDTZdots.substring(1));
      }
      return strFixed;
    }
    
    
    private SimpleDateFormat _fmtTZ;
    private XSDDateFormat _format;
}
