/*
 * String helpers for log output: formatJson pretty-prints JSON text by breaking lines and adding
 * tab indents around brackets and commas, and decodeUnicode turns backslash-u hex escapes and
 * simple backslash escapes back into characters. Neither parses JSON, so brackets and commas
 * inside string values are broken out the same way.
 */
package com.welvivik.rxretrofitlibrary.log;

/**
 * Json  中英文编码转换工具类
 */

public class JsonUtil {
    /**
     * 格式化json\r\n\t
     *
     * @param json
     * @return
     */
    public static String formatJson(String json) {
        // Null and empty input both yield an empty string rather than an exception.
        if (json == null || "".equals(json))
            return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        // Nesting depth; unbalanced input can drive it below zero, where addIndentBlank appends
        // nothing.
        int indent = 0;
        for (int i = 0; i < json.length(); i++) {
            // The previous character is kept so a comma right after a backslash stays on the same
            // line.
            last = current;
            current = json.charAt(i);
            // Example: {"a":1,"b":[2]} becomes {, then tab "a":1, then tab "b":[, then two tabs 2,
            // then tab ], then }, each on its own line.
            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }


        return sb.toString();
    }

    /**
     * 添加space
     *
     * @param sb
     * @param indent
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }


    /**
     * Null input throws a NullPointerException at length().
     */
    public static String decodeUnicode(String theString) {
        char aChar;
        int len = theString.length();
        StringBuffer outBuffer = new StringBuffer(len);
        for (int x = 0; x < len; ) {
            aChar = theString.charAt(x++);
            if (aChar == '\\') {
                // A trailing lone backslash, or a backslash-u with fewer than four characters
                // after it, runs past the end and throws StringIndexOutOfBoundsException.
                aChar = theString.charAt(x++);
                if (aChar == 'u') {
                    // Read the xxxx
                    int value = 0;
                    // Builds the code unit one hex digit at a time by shifting four bits: for 0041
                    // the value goes 0, 0, 4, 65, giving 'A'.
                    for (int i = 0; i < 4; i++) {
                        aChar = theString.charAt(x++);
                        switch (aChar) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + aChar - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + aChar - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + aChar - 'A';
                                break;
                            default:
                                // Any non-hex character in the four digits aborts the whole
                                // decode.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }

                    }
                    outBuffer.append((char) value);
                } else {
                    // Only t, r, n and f are translated; any other escaped character is kept
                    // without its backslash, so a backslash-quote becomes a plain quote.
                    if (aChar == 't') aChar = '\t';
                    else if (aChar == 'r') aChar = '\r';
                    else if (aChar == 'n') aChar = '\n';
                    else if (aChar == 'f') aChar = '\f';
                    outBuffer.append(aChar);
                }
            } else {
                outBuffer.append(aChar);
            }
        }
        return outBuffer.toString();
    }


}
