/*
 * Holds an ordered mix of child XmlElements and text strings, and reads them from a pull parser
 * recursively. parseContent creates an element for each start tag and lets that child read its own
 * content before going on. writeTo replays the same children, in the same order, to a serializer.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Base of XmlElement (kXML-style node): children are XmlElements or text. Unused by the app.
 */
public class XmlNode {

    /**
     * Raw Vector meant to hold only XmlElement or String items; writeChildren casts anything that
     * is not an XmlElement to String.
     */
    protected Vector children = new Vector();

    /**
     * Creates the element for a start tag; XmlElement hands this up to its parent.
     */
    public XmlElement createElement(String namespace, String name) {
        XmlElement element = new XmlElement();
        element.namespace = namespace == null ? "" : namespace;
        element.name = name;
        return element;
    }

    public int getChildCount() {
        return children.size();
    }

    /**
     * The type argument is ignored; every text-bearing token is stored as a plain string.
     */
    public void addText(int type, String text) {
        children.addElement(text);
    }

    /**
     * Reads children up to the enclosing end tag (or the end of the document).
     */
    public void parseContent(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The loop re-reads the event type without advancing after a child returns, so it relies
        // on the child to move the parser on. The enclosing end tag is left unconsumed for the
        // caller.
        for (int type = parser.getEventType(); type != XmlPullParser.END_TAG && type != XmlPullParser.END_DOCUMENT; type = parser.getEventType()) {
            if (type == XmlPullParser.START_TAG) {
                XmlElement child = createElement(parser.getNamespace(), parser.getName());
                child.setParent(this);
                children.addElement(child);
                child.parseContent(parser);
            } else {
                // Because nextToken is used, comments, whitespace and other tokens that have text
                // are kept as children too.
                if (parser.getText() != null) addText(type, parser.getText());
                parser.nextToken();
            }
        }
    }

    public void writeChildren(XmlSerializer serializer) throws IOException {
        for (int i = 0; i < children.size(); ++i) {
            Object child = children.elementAt(i);
            if (child instanceof XmlElement) ((XmlElement) child).writeTo(serializer);
            else serializer.text((String) child);
        }
    }

    public void writeTo(XmlSerializer serializer) throws IOException {
        writeChildren(serializer);
    }
}
