/*
 * Pulls named parameters out of a navigation URL string by plain text search, with no URL
 * decoding. Each private parser finds the first occurrence of its key followed by "=", then takes
 * the text up to the next "&" or the end of the string. The three public builders call these
 * parsers in a fixed order to fill a positional String array whose slots are listed in their doc
 * comments. Missing text parameters come back as "", except ct, which comes back as null; the
 * coordinate parsers split on a comma into two trimmed parts.
 */
package com.ellaza.android.util;

public class UrlParamParser {

    /**
     * 
     * url:mapbarauto://action?f=2&da=39436020,116376746&dn=天安门&ct=北京&st=天安门广场&on=翠微国际广场&oa=39916659,116471885&dn=国贸 f是类型
     * da是目的坐标，dn是目的地地名，oa是起点坐标，on是起点地名， st和ct辅助搜索目的地用。 out[0]:f out[1]:oa[0] out[2]:oa[1]
     * out[3]:on out[4]:da[0] out[5]:da[1] out[6]:dn out[7]:st
     */
    public static String[] parseBasic(String url) {
        // parseOa and parseDa return null when their key is missing or has fewer than two
        // comma-separated parts, and then indexing oa[0] or da[0] throws NullPointerException. The
        // URL must therefore carry both oa and da in x,y form. A null url throws at the first
        // indexOf.
        String f = parseF(url);
        String[] oa = parseOa(url);
        String on = parseOn(url);
        String[] da = parseDa(url);
        String dn = parseDn(url);
        String st = parseSt(url);
        return new String[] { f, oa[0], oa[1], on, da[0], da[1], dn, st };
    }

    /**
     * 
     * url:mapbarauto://action?f=2&ct=北京&da=39436020,116376746&dn=天安门&ct=北京&st=天安门广场&
     * on=翠微国际广场&oa=39916659,116471885&dn=国贸 f是类型 da是目的坐标，dn是目的地地名，oa是起点坐标，on是起点地名， st
     * 和ct辅助搜索目的地用。 out[0]:f out[1]:ct out[2]:oa[0] out[3]:oa[1] out[4]:on
     *         out[5]:da[0]   out[6]:da[1] out[7]:dn out[8]:st
     */
    public static String[] parseExtended(String url) {
        // Same as parseBasic but with ct added at index 1, which shifts the other slots up by one;
        // ct may be null, while the other text slots hold "" when absent.
        String f = parseF(url);
        String ct = parseCt(url);
        String[] oa = parseOa(url);
        String on = parseOn(url);
        String[] da = parseDa(url);
        String dn = parseDn(url);
        String st = parseSt(url);
        return new String[] { f, ct, oa[0], oa[1], on, da[0], da[1], dn, st };
    }

    /**
     * 
     * url:mapbarauto://action?f=3&ct=北京&da=39436020,116376746&dn=天安门&ct=北京&st=天安门广场&
     * on=翠微国际广场&oa=39916659,116471885&dn=国贸&itl=ITLINE 
     * f是类型 
     * da是目的坐标，dn是目的地地名， 
     * oa是起点坐标，on是起点地名， 
     * st和ct辅助搜索目的地用。 out[0]:f out[1]:ct out[2]:oa[0]
     * out[3]:oa[1] out[4]:on out[5]:da[0] out[6]:da[1] out[7]:dn
     * out[8]:q out[9]:itl
     */
    public static String[] parseFull(String url) {
        // Unlike parseExtended, this does not read st; q and itl take indexes 8 and 9.
        String f = parseF(url);
        String ct = parseCt(url);
        String[] oa = parseOa(url);
        String on = parseOn(url);
        String[] da = parseDa(url);
        String dn = parseDn(url);
        String q = parseQuery(url);
        String itl = parseItl(url);
        return new String[] { f, ct, oa[0], oa[1], on, da[0], da[1], dn, q, itl };
    }
    
    /**
     * 获取输入参数"itl"
     */
    private static String parseItl(String s) {
    	String itl = "";
    	// Example: for "...&dn=国贸&itl=ITLINE" the key is found, index moves past "itl=", and since
    	// no & follows, the whole tail ITLINE is returned.
    	int index = s.indexOf("itl=");
        if (index != -1) {
            index += 4;
            // After the key is found, the start index lies within the string, so substring does
            // not throw here; a null s fails earlier, at indexOf, outside the try.
            try {
            	itl = s.substring(index);
                int j = itl.indexOf("&");
                if (j >= 0) {
                    itl = itl.substring(0, j);
                }
                if (itl.length() > 0) {
                    return itl;
                }
            } catch (Exception e) {
            }
        }
        return itl;
	}
    
    /**
     * 获取输入参数"f"
     */
    private static String parseF(String s) {
    	String f = "";
        int i = s.indexOf("f=");
        if (i != -1) {
            i += 2;
            try {
                f = s.substring(i);
                int j = f.indexOf("&");
                if (j >= 0) {
                    f = f.substring(0, j);
                }
                if (f.length() > 0) {
                    return f;
                }
            } catch (Exception e) {
            }
        }
        return f;
    }

	/**
     * 获取输入参数"q"
     */
    public static String parseQuery(String s) {
        String q = "";
        int i = s.indexOf("q=");
        if (i != -1) {
            i += 2;
            try {
                q = s.substring(i);
                int j = q.indexOf("&");
                if (j >= 0) {
                    q = q.substring(0, j);
                }
                if (q.length() > 0) {
                    return q;
                }
            } catch (Exception e) {
            }
        }
        return q;
    }

    /**
     * 获取输入参数"ct"
     */
    private static String parseCt(String s) {
        // Starts at null and returns null both when ct is absent and when its value is empty,
        // whereas the other text parsers return "".
        String ct = null;
        int i = s.indexOf("ct=");
        if (i != -1) {
            i += 3;
            try {
                ct = s.substring(i);
                int j = ct.indexOf("&");
                if (j >= 0) {
                    ct = ct.substring(0, j);
                }
                if (ct.length() > 0) {
                    return ct;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取输入参数"oa"数组
     */
    private static String[] parseOa(String s) {
        String oa = null;
        int i = s.indexOf("oa=");
        if (i != -1) {
            i += 3;
            try {
                oa = s.substring(i);
                int j = oa.indexOf("&");
                if (j >= 0) {
                    oa = oa.substring(0, j);
                }
                // Example: oa=39916659,116471885 splits into two parts, which are trimmed and
                // returned. A value with no comma gives one part, so the method returns null, and
                // any parts after the second are ignored.
                String[] oaa = oa.split(",");
                if (oaa.length > 1) 
                    return new String[] { oaa[0].trim(), oaa[1].trim() };
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取输入参数"on"
     */
    private static String parseOn(String s) {
        String on = "";
        int i = s.indexOf("on=");
        if (i != -1) {
            i += 3;
            try {
                on = s.substring(i);
                int j = on.indexOf("&");
                if (j >= 0) {
                    on = on.substring(0, j);
                }
                if (on.length() > 0) {
                    return on;
                }
            } catch (Exception e) {
            }
        }
        return on;
    }

    /**
     * 获取输入参数"da"数组
     */
    private static String[] parseDa(String s) {
        String da = null;
        int i = s.indexOf("da=");
        if (i != -1) {
            i += 3;
            try {
                da = s.substring(i);
                int j = da.indexOf("&");
                if (j >= 0) {
                    da = da.substring(0, j);
                }
                String[] daa = da.split(",");
                if (daa.length > 1) 
                    return new String[] { daa[0].trim(), daa[1].trim() };
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 获取输入参数"dn"
     */
    private static String parseDn(String s) {
        String dn = "";
        // Only the first dn= counts: in the sample URL, which has dn twice, the result is 天安门 and
        // the later 国贸 is ignored.
        int i = s.indexOf("dn=");
        if (i != -1) {
            i += 3;
            try {
                dn = s.substring(i);
                int j = dn.indexOf("&");
                if (j >= 0) {
                    dn = dn.substring(0, j);
                }
                // An empty value such as "dn=&..." yields "", which is the same result as a
                // missing key.
                if (dn.length() > 0) {
                    return dn;
                }
            } catch (Exception e) {
            }
        }
        return dn;
    }

    /**
     * 获取输入参数"st"
     */
    private static String parseSt(String s) {
        String st = "";
        // st is read by parseBasic and parseExtended only; parseFull leaves it out.
        int i = s.indexOf("st=");
        if (i != -1) {
            i += 3;
            try {
                st = s.substring(i);
                int j = st.indexOf("&");
                if (j >= 0) {
                    st = st.substring(0, j);
                }
                if (st.length() > 0) {
                    return st;
                }
            } catch (Exception e) {
            }
        }
        return st;
    }

}
