package oracle.bi.action.invoke;

import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Static helpers for reading config values from DOM elements; lookups by tag match descendants at
 * any depth, not only direct children.
 */
public class XMLConfigUtils
{
	/**
	 * Extract a specific tag from te given DOM element.
	 * 
	 * @param tag - the name of the tag to retrieve.
	 * @param config - the DOM element to examine.
	 * @return the tag element.
	 * @throws ConfigException if the tag element cannot be found
	 */
	public static Node extractSingleElement(String tag, Element config) throws ConfigException
	{
		if (config == null)
		{
			throw new ConfigException("configMissingElement", "parent of " + tag);
		}
		
		// An ambiguous tag still throws from the optional lookup; only a missing element is turned
		// into an error here.
		Element elem = extractSingleOptionalElement(tag, config);
		
		if(elem == null)
		{
			throw new ConfigException("configMissingElement", tag);
		}
		
		return elem;
	}
	
	
	/**
   * Extract a specific tag from the given DOM element.  If more than one
   * element with the given tag exists, a ConfigException is thrown.
   * If a single matching element is not found, null is returned.
   * 
   * @param tag - the name of the tag to retrieve.
   * @param config - the DOM element to examine.
   * @return the tag element.
   * @throws ConfigException if the parent element is null or the tag is ambiguous
   */
	public static Element extractSingleOptionalElement(String tag, Element config)
		throws ConfigException
	{
		if (config == null)
		{
			throw new ConfigException("configMissingElement", tag, "parent of " + tag);
		}
		
		// Check the size of the returned node list
		NodeList elems = config.getElementsByTagName(tag);
		// getElementsByTagName searches the whole subtree, so a same-named element nested deeper
		// also counts and makes the tag ambiguous.
		if ((elems == null) || (elems.getLength() == 0))
		{
			return null;
		}
		else if (elems.getLength() > 1)
		{
			throw new ConfigException("configAmbiguousElements", tag, config.getNodeName());
		}
						
		return (Element)elems.item(0);		
	}
  
   /**
   * Extract the value of a specific tag from the given DOM element.  If more than one
   * element with the given tag exists, a ConfigException is thrown.
   * If a single matching element is not found, null is returned.
   *
   * @param tag - the name of the tag to retrieve.
   * @param config - the DOM element to examine.
   * @return the tag value.
   * @throws ConfigException if the parent element is null or the tag is ambiguous
   */
  public static String extractSingleOptionalValue(String tag, Element config)
    throws ConfigException
  {
   	return getNodeValue(extractSingleOptionalElement(tag, config));
  }

	
	/**
	 * Returns null for a null node, "" for a node with no children, else only the first child's
	 * value; for an element whose first child is an element, the DOM gives null.
	 */
	public static String getNodeValue(Node node)
	{
	
		if(node != null)
		{
			if (node.getFirstChild() != null)
			{
				return node.getFirstChild().getNodeValue();
			}
			else
			{
				return "";
			}
		}
		else
		{
			return null;
		}
	 }

	/**
	 * Extract the value of a specific tag from the given DOM element.  
	 * 
	 * @param tag - the name of the tag to retrieve.
	 * @param config - the DOM element to examine.
	 * @return the tag value.
	 * @throws ConfigException if the tag element cannot be found
	 */
	public static String extractSingleValue(String tag, Element config)
		throws ConfigException
	{
		// Throws when the tag is absent, but an empty element yields "".
		return getNodeValue(extractSingleElement(tag, config));
	}
	
	/**
	 * Searches for end points (leaf) nodes in the input node 
	 * using an input search path as input
	 * @param rootNode
	 * @param searchPath
	 * @param level
	 * @param find
	 * @param replace
	 * @return ArrayList
	 */
	public static ArrayList<Node> findEndPointNodes(Element rootNode, String searchPath[], int level, String find, String replace) 
	{
		// searchPath[level] must exist; each level matches descendants at any depth below the
		// current node, and results keep document order.
		Element targetNode = null;
		Node endNode = null;
		ArrayList<Node> endPointNodes = new ArrayList<Node>();
		Element node = rootNode;
		String searchValue = searchPath[level];
			
		// indexOf matches find literally, while replaceAll treats find as a regular expression and
		// replace as a replacement string.
		if (find != null && replace != null)
		{
			// first instance must not start at 0
			while (searchValue.indexOf(find) > 0)
				searchValue = searchValue.replaceAll(find, replace);
		}
		NodeList nodes = node.getElementsByTagName(searchValue);
		
		if (nodes.getLength() > 0) 
		{
			for (int i = 0; i < nodes.getLength(); i++)
			{
				targetNode = (Element)nodes.item(i);
				// More recursive calls to be made
				if (level < searchPath.length - 1)
				{
					// Only when no element matches at this level is the name tried as an attribute
					// of the current node, even if deeper levels remain.
					endPointNodes.addAll(findEndPointNodes(targetNode, searchPath, level + 1, find, replace));
				}
				else
					endPointNodes.add(targetNode);
			}
		}
		else // try as an attribute
			endNode = node.getAttributeNode(searchValue);
			
		// getAttributeNode gives null when the attribute is absent, so a level with no match adds
		// nothing.
		if(endNode != null)
			endPointNodes.add(endNode);
		
		return endPointNodes;
	}
}
