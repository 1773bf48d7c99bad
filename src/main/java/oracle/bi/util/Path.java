package oracle.bi.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A path of named nodes, written as /a/b/c.
 */
public class Path
{
  private final List<String> _elements = new ArrayList<String>();

  /**
   * Constructor.
   * @param pathSpec string in path format, e.g. /a/b/c
   */
  public Path(String pathSpec)
  {
    for (String element : pathSpec.split("/"))
    {
      if (element.length() > 0)
        _elements.add(element);
    }
  }

  /**
   * Constructor.
   * @param parentPath path of the parent
   * @param name name of the node
   */
  public Path(Path parentPath, String name)
  {
    _elements.addAll(parentPath._elements);
    _elements.add(name);
  }

  /**
   * @param index index of the element, 0 being the first
   * @return the element at that index
   */
  public String getPathElement(int index)
  {
    return _elements.get(index);
  }

  /**
   * @return the number of elements in this path
   */
  public int getDepth()
  {
    return _elements.size();
  }

  /**
   * @param prefixPath path prefix
   * @return true if the elements of the prefix are the first elements of this path
   */
  protected boolean startsWithImpl(Path prefixPath)
  {
    return prefixPath.getDepth() <= getDepth()
        && _elements.subList(0, prefixPath.getDepth()).equals(prefixPath._elements);
  }

  @Override
  public boolean equals(Object o)
  {
    return (o instanceof Path) && ((Path) o)._elements.equals(_elements);
  }

  @Override
  public int hashCode()
  {
    return _elements.hashCode();
  }
}
