/*
 * Joins strings with + and builds text through StringBuilder, including XML parse messages that
 * lead with the parser's position.
 */
package app.util;

import org.xmlpull.v1.XmlPullParser;

public class StringUtils {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Returns the builder's whole content, so any text already in the builder comes before the
     * position and the message.
     */
    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String msg) {
        return builder.append(parser.getPositionDescription()).append(msg).toString();
    }

    public static StringBuilder newStringBuilder(String s) {
        return new StringBuilder().append(s);
    }
}
