/*
 * Constants for the online search service: one base URL and the relative path of each search
 * operation, covering general and around search, suggestions, topic lists and hit logging.
 */
package com.ellaza.android.query;

public interface SearchUrlConfig {
    String BASE_QUERY_URL = "http://w.maps.example/search2015";
    //查询url 唯一变量
    String AROUND_QUERY = "search/around";
    String CARTOPIC_QUERY = "search/cartopic";
    String CARTOPIC_BRAND = "search/cartopicbrand";
    String NORMAL_QUERY = "search";
    String SUGGEST_QUERY = "search/suggest";
    String TOPICCONFIG_QUERY = "search/topicconfig";
    String CATERTOPIC_QUERY = "search/catertopic";
    String TOPIC_CATEGORY = "search/topiccategory";
    String HIT_LOG = "search/hitlog";
}
