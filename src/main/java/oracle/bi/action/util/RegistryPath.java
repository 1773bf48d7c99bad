package oracle.bi.action.util;

import oracle.bi.util.Path;

/**
 * Utility class derived from Path, used for navigating registry nodes.
 * This introduces more specific typing for API parameters while still
 * allowing use of the more general Path object when it makes sense to
 * do so.
 */
public class RegistryPath extends Path
{

  /**
   * Constructor.
   * @param pathSpec string in path format
   */
  public RegistryPath(String pathSpec)
  {
    super(pathSpec);
  }

  /**
   * Constructor.
   * @param parentPath path of the parent
   * @param location name of the node
   */
  public RegistryPath(Path parentPath, String location)
  {
    super(parentPath, location);
  }

  /**
   * Determines whether this path starts with the specified "prefix path".
   * e.g. /a/b/c/d startsWith /a/b returns true.
   * @param prefixPath path prefix
   * @return true if startsWith, otherwise false
   */
  public boolean startsWith(RegistryPath prefixPath)
  {
    return super.startsWithImpl(prefixPath);
  }

  /**
   * Determines whether this path starts with the specified "prefix path".
   * @param prefixPath path prefix
   * @return true if the string can be converted to a valid path and startsWith, otherwise false
   */
  public boolean startsWith(String prefixPath)
  {
    return startsWith(new RegistryPath(prefixPath));
  }

  /**
   * Determines whether this path equals the specified string.
   * @param pathSpec a valid path string spec
   * @return true if the string is a valid path and equals, otherwise false
   */
  public boolean equals(String pathSpec)
  {
    return equals(new RegistryPath(pathSpec));
  }

  /**
   * Get parent path.
   * @return parent path, or the path of the first element if there is no parent
   */
  public RegistryPath getParentPath()
  {
    RegistryPath parentPath = new RegistryPath("/" + this.getPathElement(0));
    // Append every element except the last one
    for (int i = 1; i < this.getDepth() - 1; i++)
    {
      parentPath = new RegistryPath(parentPath, this.getPathElement(i));
    }
    return parentPath;
  }
}
