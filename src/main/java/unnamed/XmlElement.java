/*
 * Holds one XML element with its namespace declarations and attributes, and reads it from or
 * writes it to an XmlPull stream. Attributes are kept as {namespace, name, value} string arrays
 * and declarations as {prefix, uri} arrays, both vectors created lazily on first use. Child
 * content is parsed and written through the XmlNode base class. New elements are created by
 * walking parent links up to the first node without a parent, whose own createElement is used.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class XmlElement extends XmlNode {

    protected XmlNode parent;

    protected String namespace;

    protected String name;

    protected Vector attributes;

    protected Vector namespaces;

    /**
     * Searching from the end, it overwrites the value of an attribute with the same namespace and
     * name, or removes it when value is null. Otherwise it appends a new entry. A null namespace
     * is stored as an empty string so lookups compare equal.
     */
    private void setAttribute(String namespace, String name, String value) {
        if (this.attributes == null) this.attributes = new Vector();
        if (namespace == null) namespace = "";
        for (int i = this.attributes.size() - 1; i >= 0; --i) {
            String[] attribute = (String[]) this.attributes.elementAt(i);
            if (attribute[0].equals(namespace) && attribute[1].equals(name)) {
                if (value == null) {
                    this.attributes.removeElementAt(i);
                } else {
                    attribute[2] = value;
                }
                return;
            }
        }

        this.attributes.addElement(new String[]{namespace, name, value});
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public final XmlElement createElement(final String namespace, final String name) {
        return this.parent == null ? super.createElement(namespace, name) : this.parent.createElement(namespace, name);
    }

    protected final void setParent(final XmlNode parent) {
        this.parent = parent;
    }

    @Override
    public final void parseContent(final XmlPullParser parser) throws IOException, XmlPullParserException {
        int i;
        // Only declarations made on this element are copied, namely those indexed from the count
        // at the parent depth up to the count at the current depth.
        for (i = parser.getNamespaceCount(parser.getDepth() - 1); i < parser.getNamespaceCount(parser.getDepth()); ++i) {
            String prefix = parser.getNamespacePrefix(i);
            String uri = parser.getNamespaceUri(i);
            if (this.namespaces == null) {
                this.namespaces = new Vector();
            }
            this.namespaces.addElement(new String[]{prefix, uri});
        }

        for (i = 0; i < parser.getAttributeCount(); ++i) {
            this.setAttribute(parser.getAttributeNamespace(i),
                    parser.getAttributeName(i),
                    parser.getAttributeValue(i));
        }

        // The parser must be on this element's START_TAG, and name and namespace must already be
        // set, because the require below checks the END_TAG against them.
        if (parser.isEmptyElementTag()) {
            parser.nextToken();
        } else {
            parser.nextToken();
            super.parseContent(parser);
            // An element with separate start and end tags but no content gets one empty
            // ignorable-whitespace child.
            if (this.getChildCount() == 0) addText(XmlPullParser.IGNORABLE_WHITESPACE, "");
        }
        // After either branch the parser must be on this element's END_TAG, and nextToken then
        // leaves it on whatever follows.
        parser.require(XmlPullParser.END_TAG, this.namespace, this.name);
        parser.nextToken();
    }

    @Override
    public final void writeTo(final XmlSerializer serializer) throws IOException {
        if (this.namespaces != null) {
            for (int i = 0; i < this.namespaces.size(); ++i) {
                // Prefixes are set before startTag because XmlSerializer binds pending prefixes to
                // the next start tag it writes.
                serializer.setPrefix(((String[]) this.namespaces.elementAt(i))[0],
                        ((String[]) this.namespaces.elementAt(i))[1]);
            }
        }

        serializer.startTag(this.namespace, this.name);
        int count = this.attributes == null ? 0 : this.attributes.size();
        // Attributes are written in stored order, with an empty namespace for any that had none
        // when parsed.
        for (int i = 0; i < count; ++i) {
            serializer.attribute(((String[]) this.attributes.elementAt(i))[0],
                    ((String[]) this.attributes.elementAt(i))[1],
                    ((String[]) this.attributes.elementAt(i))[2]);
        }

        this.writeChildren(serializer);
        serializer.endTag(this.namespace, this.name);
    }

    public final String getNamespace() {
        return this.namespace;
    }

}
