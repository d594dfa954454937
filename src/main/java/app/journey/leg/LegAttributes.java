package app.journey.leg;

import app.data.push.Attribute;
import app.data.push.delegate.DefaultAttribute;
import b.a.u.delegate.AttributeCollection;

import java.util.Hashtable;

/**
 * The attributes of one section of a plan-data connection, read from the section's attribute list:
 * "AttributeCode.n" with its text "AttributeText.n", numbered from 0 upward; the first missing code
 * ends the list.
 */
public class LegAttributes extends AttributeCollection<Attribute> {

    public LegAttributes(ConnectionBuffer data, int connection, int section) {
        Hashtable<String, String> elementData = data.getHashtable(connection, section);
        for (int i = 0; elementData != null && elementData.containsKey("AttributeCode." + i); i++) {
            String code = elementData.get("AttributeCode." + i);
            String text = elementData.get("AttributeText." + i);
            add(new DefaultAttribute(code, text == null ? code : text, 0));
        }
    }
}
