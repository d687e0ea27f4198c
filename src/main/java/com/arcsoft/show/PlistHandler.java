package com.arcsoft.show;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SAX handler for an XML property list: every array becomes an ArrayList<Object>, every dict a
 * HashMap<String, Object> keyed by its key elements, string, integer, real and date values stay
 * Strings, and true/false become Booleans. getArrayResult returns the outermost array.
 */
public class PlistHandler extends DefaultHandler {

    /** Arrays and dicts still open, innermost last. */
    private ArrayList<Object> mContainers = new ArrayList<Object>();
    /** For each open container, the dict key it will be stored under in its parent. */
    private ArrayList<String> mContainerKeys = new ArrayList<String>();

    private StringBuilder mText = new StringBuilder();
    private String mKey;
    private Object mRoot;

    @Override
    public void startDocument() throws SAXException {
        // A handler reused for another parse starts with no open containers, key or root.
        mContainers.clear();
        mContainerKeys.clear();
        mKey = null;
        mRoot = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String name = elementName(localName, qName);
        // Text is collected only from this element's start to its end, so text between a parent's
        // tags never joins a child's value.
        mText.setLength(0);
        if ("array".equals(name)) {
            openContainer(new ArrayList<Object>());
        } else if ("dict".equals(name)) {
            openContainer(new HashMap<String, Object>());
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        mText.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = elementName(localName, qName);
        if ("key".equals(name)) {
            mKey = mText.toString();
        } else if ("array".equals(name) || "dict".equals(name)) {
            // mContainers and mContainerKeys always grow and shrink together, so the key removed
            // here belongs to the container removed above.
            Object container = mContainers.remove(mContainers.size() - 1);
            String key = mContainerKeys.remove(mContainerKeys.size() - 1);
            // The outermost container becomes the root instead of being stored in a parent.
            if (mContainers.isEmpty()) {
                mRoot = container;
            } else {
                addValue(key, container);
            }
        } else if ("string".equals(name) || "integer".equals(name) || "real".equals(name)
                || "date".equals(name) || "data".equals(name)) {
            // Text of data elements is kept as its String too.
            addValue(mKey, mText.toString());
        } else if ("true".equals(name) || "false".equals(name)) {
            // The element name is the value: "true" gives TRUE and "false" gives FALSE.
            addValue(mKey, Boolean.valueOf(name));
        }
        mText.setLength(0);
    }

    /**
     * The outermost array of the document, or null when the root is not an array.
     */
    public Object getArrayResult() {
        return mRoot instanceof ArrayList ? mRoot : null;
    }

    private void openContainer(Object container) {
        mContainers.add(container);
        // The key read just before this container opened is the one it is stored under when it
        // closes; clearing mKey stops the container's first value from reusing it.
        mContainerKeys.add(mKey);
        mKey = null;
    }

    @SuppressWarnings("unchecked")
    private void addValue(String key, Object value) {
        // A value outside any container becomes the root, and getArrayResult then gives null.
        if (mContainers.isEmpty()) {
            mRoot = value;
            return;
        }
        Object parent = mContainers.get(mContainers.size() - 1);
        if (parent instanceof ArrayList) {
            ((ArrayList<Object>) parent).add(value);
        } else if (key != null) {
            ((HashMap<String, Object>) parent).put(key, value);
        }
    }

    private static String elementName(String localName, String qName) {
        // A parser that is not namespace-aware leaves localName empty, so the qualified name is
        // used.
        return localName != null && localName.length() > 0 ? localName : qName;
    }
}
