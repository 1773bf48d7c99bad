package oracle.bi.action.util;

import java.io.File;
import java.io.FilenameFilter;

/**
 * This class implements the filter used to retrieve a list of
 * files in a given directory with a specific extension
 */
public class FileExtensionFilter implements FilenameFilter
{
	/**
	 * Constructor
     * @param fileExtension The extension of the file in the format
	 * "<fileExtension>" or ".<fileExtension>"
     */
	public FileExtensionFilter(String fileExtension)
	{ 
	  setFileExtension(fileExtension);
	}
	
	/**
     * Method used to set the file extension to filter by.
     * @param fileExtension the fileExtension to set in the format
	 * "<fileExtension>" or ".<fileExtension>"
     */
	public void setFileExtension(String fileExtension)
	{
       int index = fileExtension.indexOf(".");
		
	   if(index < 0)
	   { _fileExtension = "." + fileExtension; }
	   else if(index == 0)
	   { _fileExtension = fileExtension; }
	   else
	   {
	      while(index > 0)
	      {
	        fileExtension = fileExtension.substring(index+1);
		    index = fileExtension.indexOf(".");
		  }
		  
	      _fileExtension = "." + fileExtension;
	   }
	}
	  
    /**
     * Method to satisfy the filter interface
     * @param dir The directory to filter
     * @param name the filename to filter
     * @return boolean true if passes the filter otherwise false
     */
	public boolean accept(File dir, String name)
	{ return name.endsWith(_fileExtension); }
	
	/** The file extension to filter by **/
	private String _fileExtension;
}
