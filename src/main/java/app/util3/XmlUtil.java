/*
 * Reads single values out of one-level <xml> messages and writes flat maps into them. Values and
 * keys are inserted as given.
 */
package app.util3;

import app.util.AppUtils;

import java.util.Map;

/**
 * The flat &lt;xml&gt; messages of the pay server.
 */
public class XmlUtil {

    /** The text of the first &lt;tag&gt;, without a CDATA wrapper; "" when it is missing. */
    public static String getXmlValue(String xml, String tag) {
        // The lazy (.*?) stops at the first closing tag, and the optional ]]> group lets both
        // <a><![CDATA[x]]></a> and <a>x</a> yield x.
        return AppUtils.regexGroup(xml, "<" + tag + ">(?:<!\\[CDATA\\[)?(.*?)(?:\\]\\]>)?</" + tag + ">", 1);
    }

    /** &lt;xml&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/xml&gt;, each value in CDATA when cdata is set. */
    public static String mapToXml(Map<String, String> params, boolean cdata) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Fields appear in the map's own iteration order, so a HashMap gives no fixed field
            // order.
            String value = cdata ? "<![CDATA[" + entry.getValue() + "]]>" : entry.getValue();
            xml.append('<').append(entry.getKey()).append('>').append(value).append("</").append(entry.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }
}
