package oracle.bi.action.location;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * Holds either a URL alone, for non-file protocols, or a URL together with a File for local paths
 * and 'file' URLs.
 */
public class Location
{
    private URL _locationURL;
    private File _fileLocation;

    // SCENARIOS for constructors
    // _locationURL set, _fileLocation is set for local system file
    // _locationURL set, _fileLocation is null for http protocol

    public Location(String locationString) throws InvalidLocationException
    {
        resolveLocation(null, locationString);
    }

    public Location(URL parentURL, String locationString) throws InvalidLocationException
    {
        resolveLocation(parentURL, locationString);
    }

    /**
     * Get a URL representation of location. If it is a file path, we return it
     * as a 'file://' URL built from the canonical path. Otherwise we return the
     * URL resolved from the raw location. If you want to distinguish between
     * file paths and URLs, use isFileLocation().
     */
    public URL getURL()
    {
        return _locationURL;
    }

    /**
     * Get a human readable representation of the location. If it is a file
     * path, we return the absolute path. If it is outside of local
     * filesystem, we return the external form of the URL. For example if it is
     * 'http://www.example.com/test.xdo', we return
     * 'http://www.example.com/test.xdo'. If you want to distinguish between
     * file paths and URLs, use isFileLocation().
     */
    public String getLocationAsString()
    {
        if (isFileLocation())
        {
            return _fileLocation.getAbsolutePath();
        }

        return _locationURL.toExternalForm();
    }

    public String getLocationParent()
    {
        String loc = this.getLocationAsString();

        int lastSlashPosition = loc.lastIndexOf("/");
        int queryPosition = loc.lastIndexOf("?");

        if (queryPosition > 0 && queryPosition < lastSlashPosition) lastSlashPosition = loc.lastIndexOf(
            "/",
            queryPosition);

        return loc.substring(0, lastSlashPosition + 1);
    }

    /**
     * If the location is a file path, get the location as File instance.
     * Otherwise return null.
     */
    public File getLocationAsFile()
    {
        return _fileLocation;
    }

    /**
     * Returns true if the location is in form of a local file path.
     */
    public boolean isFileLocation()
    {
        return _fileLocation != null;
    }

    @Override
    public String toString()
    {
        return getLocationAsString();
    }

    @Override
    public boolean equals(Object o)
    {
        if (o instanceof Location)
        {
            // Case-insensitive comparison of the string form. hashCode lowercases the same string
            // so the two stay consistent.
            return ((Location) o).getLocationAsString().equalsIgnoreCase(getLocationAsString());
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return getLocationAsString().toLowerCase(Locale.ROOT).hashCode();
    }

    /***************** PRIVATE **********************/

    /**
     * Helper function: Logic to determine a location string is a valid local
     * filesystem location or a URL, then initialize the instance data
     * accordingly,
     */
    private void resolveLocation(URL parentURL, String locationString) throws InvalidLocationException
    {
        // first logic - determine if location is a URL or a file path
        if (locationString == null)
        {
            // A null location string is rejected before any parsing.
            throw new InvalidLocationException(
                "badLocationSpecified",
                null,
                locationString);
        }

        // check for SCHEME: in URI
        // if absolute URI, treat as URI
        if (isAbsoluteURL(locationString))
        {
            try
            {
                _locationURL = new URL(locationString);
            }
            catch (MalformedURLException me)
            {
                throw new InvalidLocationException("badLocationSpecified", me, locationString);
            }
        }
        else if (parentURL != null)
        {
            // relative path, resolve using parentURL
            try
            {
                // Resolved against the parent by java.net.URL rules, so a '../' segment or a
                // leading '/' can replace parts of the parent path.
                _locationURL = new URL(parentURL, locationString);
            }
            catch (MalformedURLException me)
            {
                throw new InvalidLocationException("badLocationSpecified", me, locationString);
            }
        }
        else
        {
            // file path, we should be able to resolve it into an absolute path
            // in the local filesystem
            try
            {
                // With no parent, a relative path resolves against the process working directory.
                _fileLocation = resolveLocationAsFile(locationString);
            }
            catch (FileNotFoundException fnfe)
            {
                throw new InvalidLocationException("badLocationSpecified", fnfe, locationString);
            }
        }

        // a URL with file protocol also gets a File representation
        if (_fileLocation == null && _locationURL.getProtocol() != null
            && _locationURL.getProtocol().equalsIgnoreCase("file"))
        {
            String fileLocStr = _locationURL.getPath();
            try
            {
                // decode escapes such as %20
                fileLocStr = _locationURL.toURI().getPath();
            }
            catch (URISyntaxException ue)
            {
                // not a valid URI, e.g. a bare space in a relative location: its path is not encoded
            }
            _fileLocation = new File(fileLocStr);
        }
    }

    /**
     * Helper function that creates a java.io.File for a file path and sets
     * the matching 'file://' URL from its canonical path.
     */
    private File resolveLocationAsFile(String locationString) throws FileNotFoundException,
            InvalidLocationException
    {
        File locationFile = new File(locationString);

        try
        {
            // we need to populate _locationURL as well
            _locationURL = new URL("file://" + locationFile.getCanonicalPath());
            // Returns the File built from the given string, not the canonical one, so
            // getAbsolutePath() may still contain '..' segments.
            return locationFile;
        }
        catch (IOException ioe)
        {
            throw new InvalidLocationException("badLocationSpecified", ioe, locationString);
        }
    }

    public static boolean isAbsoluteURL(String urlString)
    {
        // check for SCHEME: in URI
        try
        {
            URI uri = new URI(urlString);
            return uri.isAbsolute();
        }
        catch (URISyntaxException ue)
        {
            // Unparseable strings count as not absolute and are handled as relative or file paths.
            return false;
        }
    }
}
