package oracle.bi.action.util;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for string checking and manipulation.
 */
public class StringUtil
{
  /**
   * Utility method to check if a string is empty.
   * @param s string to check
   * @param trim flag to indicate whether to ignore whitespace
   * @return true if null or without (non-whitespace) characters, otherwise false.
   */
  public static boolean isEmpty(String s, boolean trim)
  {
    // trim() strips only characters up to U+0020, so other Unicode spaces count as content.
    if (trim)
      return ((s == null) || (s.trim().length() == 0));
    else
      return ((s == null) || (s.length() == 0));
  }

  /**
   * Determines if the specified string is empty, where a non-empty string
   * is a valid string with one or more characters.
   * @param s string to check
   * @return true if null or without characters, otherwise false.
   */
  public static boolean isEmpty(String s)
  {
    return (s == null || s.length() == 0);
  }
  
  /**
   * Simple algorithm for making a sentence into title case: the first character is
   * capitalised and words other than stop words are split on capitals.
   *
   * @param sentence to be converted into title case
   * @param stopWords a list of exclusions of words not to break on caps
   * @return sentence transformed into title case
   */
  public static String toTitleCase(String sentence, List<String> stopWords) 
  {
    // Math.min keeps an empty sentence from failing. stopWords must not be null.
    String firstcharacter = sentence.substring(0, Math.min(1, sentence.length()));
    String[] words = splitOnStopWords(firstcharacter.toUpperCase() + sentence.substring(firstcharacter.length()), stopWords);    
    StringBuilder stringBuilder = new StringBuilder();
    
    for ( String  word : words ) 
    {
       if (!StringUtil.isEmpty( word )) 
       {
         if (!stopWords.contains(word)){
             // splitOnCaps leaves a double space where a word begins at a capital, and it is
             // collapsed here. The leading space is trimmed on append.
             word = splitOnCaps( word ).replaceAll("  ", " ");
          }
          stringBuilder.append( word.trim() );
          stringBuilder.append( " " );
       }
    }

    return stringBuilder.toString().trim();
  }
  
  /**
   * Splits a string into whitespace deliminated tokens on capitals, allowing special case where
   * there are consecutive capitals.
   *
   * @param input string to be split on capitals
   * @return sentence tokenized on capitals forming a title case sentence
   */
  private static String splitOnCaps(String input)
  {
      // For example "MyHTTPServer" becomes "  My HTTP Server". The second pass splits off a
      // trailing run of capitals, so "getID" becomes "get ID".
      String regex = "([A-Z]*)([A-Z])([a-z])";
      String replacement =  " $1 $2$3";
      String regex2 = "([A-Z]*)([A-Z])\\z";
      String replacement2 =  " $1$2";
      
      return input.replaceAll(regex, replacement).replaceAll(regex2, replacement2);
  }
  
    /**
  * Converts a string to title case: underscores and dots become spaces, everything is
  * lower cased, and the first letter and every letter after whitespace is capitalised.
  *
  * @param input string to be converted
  * @return input tokenized using spaces and in title case
  */
  public static String fromUpperToTitle( String input )
  {
    // The inner step runs first: "ORDER_TOTAL.AMOUNT" becomes "order total amount", then "order
    // Total Amount", then "Order Total Amount". Only a-z after whitespace is raised, so a word
    // starting with a digit is left as is.
    return patternToUpperCase("\\A\\w",
                              patternToUpperCase("[\\s][a-z]",
                                                 input.replaceAll("[_\\.]", " ").toLowerCase() )
                             );
  }


    /**
     * Simple method to split a string around the specified stop words.
     *
     * @param rough string to be split
     * @param stopWords to not break on caps restricted word list
     * @return rough string as an array of sentence tokenized around the reserved words in the restricted word list
     */
    private static String[] splitOnStopWords(String rough,  List<String> stopWords)
    {
        String richText = rough;
        for (String stopWord : stopWords)
        {
            // Stop words are matched literally and case-sensitively anywhere, even inside longer
            // words, and padded with spaces. The empty tokens this leaves are skipped by the
            // caller.
            richText = richText.replaceAll("("+Pattern.quote(stopWord)+")", " $1 ");
        }
        return richText.split(" ");
    }


    /**
     * Simple method to upper case every match of the specified expression.
     * @param regex expression to be found
     * @param input string to be capitalised at the matches of the specified expression
     * @return input with every match of the specified expression upper cased
     */
  private static String patternToUpperCase(String regex,
                                                String input )
  {
    Pattern p = Pattern.compile( regex );
    Matcher m = p.matcher(input);
    StringBuffer result = new StringBuffer();

    while (m.find()) 
    {
       // A match is one or two word or whitespace characters, so it never holds '$' or '\', which
       // appendReplacement would treat as special.
       m.appendReplacement(result, m.group().toUpperCase() );
    }
   
    m.appendTail(result);

    return result.toString();
  }
}
