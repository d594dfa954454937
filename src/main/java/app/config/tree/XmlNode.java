/*
 * Tree node for a parsed XML element: its name, its attributes by name, its children in document
 * order, and a parent link that XmlNodeParser fills from the parent attribute.
 */
package app.config.tree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XmlNode {

    public String name;

    public Map<String, String> attributes;

    public List<XmlNode> children;

    public XmlNode parent;

    public XmlNode(String name) {
        this.name = name;
        this.attributes = new HashMap<>();
        this.children = new ArrayList<>();
    }

}
