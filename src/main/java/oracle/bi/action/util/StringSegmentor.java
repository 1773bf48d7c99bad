package oracle.bi.action.util;

import java.util.regex.Pattern;

/**
 * Utility class for splitting strings into logical segments
 */
public class StringSegmentor 
{

	/**
	 * Constructor
	 * @param segmentedString the string to segment
	 * @param separator the token to split with
	 */
	public StringSegmentor(String segmentedString, String separator)
	{
		// Both edges are trimmed by default.
		this(segmentedString, separator, true, true);
	}
	
	/**
	 * Constructor
	 * @param segmentedString the string to segment
	 * @param separator the token to split with
	 * @param trimEdges true if leading and trailing separators are to be stripped before splitting
	 */
	public StringSegmentor(String segmentedString, String separator, boolean trimEdges)
	{
		this(segmentedString, separator, trimEdges, trimEdges);
	}
	
	/**
	 * Constructor
	 * @param segmentedString the string to segment
	 * @param separator the token to split with
	 * @param trimPrefix true if leading separators are to be stripped before splitting
	 * @param trimSuffix true if trailing separators are to be stripped before splitting
	 */
	public StringSegmentor(String segmentedString, String separator, boolean trimPrefix, boolean trimSuffix)
	{
        // The separator must be non-empty: every string starts with "", so the loop below would
        // never end. A null string fails with NullPointerException.
        _separator = separator;

		_prefix = "";
        _suffix = "";

		if(trimPrefix)
		{
			while(segmentedString.startsWith(separator))
              {
			    // Each stripped separator is kept in _prefix so getSegments can restore it. For
			    // example "//a/b/" with "/" gives prefix "//", suffix "/" and the segments "a" and
			    // "b".
			    segmentedString = segmentedString.substring(separator.length(), segmentedString.length());
			    _prefix = _prefix + separator;
			  }
		}
	
		// Without suffix trimming, trailing separators still vanish, because split drops trailing
		// empty strings: "a/b//" gives two segments and an empty suffix. Leading separators stay
		// as empty segments: "/a" untrimmed gives "" and "a".
		if(trimSuffix)
		{
			while (segmentedString.endsWith(separator))
			{
				segmentedString = segmentedString.substring(0, segmentedString.lastIndexOf(separator));
				_suffix = _suffix + separator;
			}
		}
	  
	
	    // Now do the split		
		_segments = segmentedString.split(Pattern.quote(separator));

	}
	
	/**
	 * Get the segment at the specified index.
	 * @param index index of segment
	 * @return the segment
	 * @throws IndexOutOfBoundsException if index is out of bounds
	 */
	public String getSegmentAt(int index) throws IndexOutOfBoundsException
	{
		return _segments[index];
	}

	/**
	 * Get all segments before the specified index.
	 * @param index index of final segment
	 * @return segments before the specified index
	 */
	public String getSegmentsBefore(int index)
	{
		// The range is inclusive, so the segment at index is part of the result. The same holds
		// for getSegmentsAfter.
		return getSegments(0, index);
	}

	/**
	 * Get all segments after the specified index.
	 * @param index index of first segment
	 * @return segments after the specified index
	 */
	public String getSegmentsAfter(int index)
	{
		return getSegments(index, _segments.length - 1);
	}

	/**
	 * Gets the segment count from this segmentor
	 * @return int the segment count
	 */
	public int countSegments()
	{
		return _segments.length;
	}

	/**
	 * Get the specified range of segments.
	 * @param beginIndex index of first segment
	 * @param endIndex index of last segment
	 * @return segments in the specified range
	 */
	public String getSegments(int beginIndex, int endIndex)
	{
		StringBuffer segments = new StringBuffer();
		
		// Both include flags start false, so the stripped separators are left out until enabled.
		// Segments 0 to 1 of "/a/b/" give "a/b", or "/a/b/" with both flags set.
		if(beginIndex == 0 && _prefixIncluded)
		{ 
		  segments.append(_prefix); 
		}
	
		// A beginIndex greater than endIndex yields no segments, only the prefix or suffix where
		// they apply.
		for(int i = beginIndex; i <= endIndex; i++)
		{
		  segments.append(_segments[i]);
		  
		  if(i != endIndex)
		  {  segments.append(_separator); }
		}
		
		if(endIndex == (_segments.length - 1) && _suffixIncluded)
        { 
		   segments.append(_suffix); 
		}
				
     	return(segments.toString());	
	}
	
  /**
     * Method used to set the segmentor to include the suffix it is configured with
     * @param suffixIncluded boolean flag to indicate whether the segmentor should include
	 *        the suffix that was set originally for the segments on get operations.
     */
	public void setSuffixIncluded(boolean suffixIncluded)
	{ _suffixIncluded = suffixIncluded; }
	
	/**
     * Method used to return the segmentors setting to include the suffix it is configured with
     * @return boolean flag to indicate whether the segmentor should include
	 *        the suffix that was set originally for the segments on get operations.
     */
	public boolean isSuffixIncluded()
	{ return _suffixIncluded; }
	
	   /**
     * Method used to set the segmentor to include the prefix it is configured with
     * @param prefixIncluded boolean flag to indicate whether the segmentor should include
	 *        the prefix that was set originally for the segments on get operations.
     */
	public void setPrefixIncluded(boolean prefixIncluded)
	{ _prefixIncluded = prefixIncluded; }
	
	/**
     * Method used to return the segmentors setting to include the prefix it is configured with
     * @return boolean flag to indicate whether the segmentor should include
	 *        the prefix that was set originally for the segments on get operations.
     */
	public boolean isPrefixIncluded()
	{ return _prefixIncluded; }
	
	/** The segments **/
	private String[] _segments;

	/** The segment separator **/
	private String _separator;

    /** The prefix, i.e. the separators stripped from the start of the string **/
	private String _prefix;		
	
    /** The suffix, i.e. the separators stripped from the end of the string **/
	private String _suffix;		

	/** The setting to include the prefix on get calls **/
	
	private boolean _prefixIncluded;
	/** The setting to include the suffix on get calls **/
	private boolean _suffixIncluded;	
}
