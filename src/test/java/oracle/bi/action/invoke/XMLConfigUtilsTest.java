/*
 * Checks XMLConfigUtils' lookups of elements by name in a DOM tree: single required and optional
 * values, with their errors for missing or duplicate elements, and collection of the nodes at the
 * end of a path of names, where the last name can also match an attribute.
 */
package oracle.bi.action.invoke;

import static org.junit.jupiter.api.Assertions.*;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

class XMLConfigUtilsTest
{
  /**
   * Parses a string and returns its root element; ActionParameterTypeTest reuses it.
   */
  static Element parse(String xml) throws Exception
  {
    return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
  }

  @Test
  void extractsSingleValues() throws Exception
  {
    Element root = parse("<root><server><name>S1</name><empty/></server><dup>a</dup><dup>b</dup></root>");
    // name sits under server, a level below root, so the search reaches descendants, not only
    // children.
    assertEquals("S1", XMLConfigUtils.extractSingleValue("name", root));
    // An empty element gives an empty string, while an absent one gives null from the optional
    // variant.
    assertEquals("", XMLConfigUtils.extractSingleOptionalValue("empty", root));
    assertNull(XMLConfigUtils.extractSingleOptionalValue("port", root));

    // The required variant throws with the missing-element key as message and a localized text
    // naming the element.
    ConfigException missing = assertThrows(ConfigException.class, () -> XMLConfigUtils.extractSingleElement("port", root));
    assertEquals(ConfigException.MISSING_CFG_ELEMENT_KEY, missing.getMessage());
    assertEquals("The configuration element port is missing.", missing.getLocalizedMessage());
    // A null parent element is refused with ConfigException.
    assertThrows(ConfigException.class, () -> XMLConfigUtils.extractSingleValue("port", null));

    // Two dup elements make even the optional lookup fail.
    ConfigException ambiguous = assertThrows(ConfigException.class, () -> XMLConfigUtils.extractSingleOptionalValue("dup", root));
    assertEquals("There is more than one configuration element dup in root.", ambiguous.getLocalizedMessage());
  }

  @Test
  void findsEndPointElementsAndAttributes() throws Exception
  {
    Element root = parse("<root><targets><target host='h1'><leaf>x</leaf><leaf>z</leaf></target><target host='h2'><leaf>y</leaf></target></targets></root>");
    // Every matching target is followed, so values come in document order: x and z from the first
    // target, y from the second.
    List<Node> leaves = XMLConfigUtils.findEndPointNodes(root, new String[] {"targets", "target", "leaf"}, 0, null, null);
    assertEquals(List.of("x", "z", "y"), leaves.stream().map(XMLConfigUtils::getNodeValue).toList());
    // The last name host matches an attribute, giving one node per target.
    List<Node> hosts = XMLConfigUtils.findEndPointNodes(root, new String[] {"targets", "target", "host"}, 0, null, null);
    assertEquals(List.of("h1", "h2"), hosts.stream().map(Node::getNodeValue).toList());
    // With - and the empty string as the last two arguments, le-af still matches all three leaf
    // elements, so the names are rewritten before matching.
    assertEquals(3, XMLConfigUtils.findEndPointNodes(root, new String[] {"targets", "target", "le-af"}, 0, "-", "").size());
  }
}
