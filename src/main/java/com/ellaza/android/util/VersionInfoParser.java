/*
 * Reads an update-information XML document with the DOM parser and returns the text of a fixed set
 * of the root element's direct children, keyed by element name. Only immediate children are
 * examined, and for each one only its first child node's value is taken. Elements with no
 * children, and names outside the list, are skipped. A repeated element overwrites the earlier
 * value, and parse errors reach the caller as exceptions.
 */
package com.ellaza.android.util;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 升级解析
 */
public class VersionInfoParser {
	/**
	 * 解析升级信息XML，返回各节点名称与文本值
	 * 
	 * @param is
	 *            XML输入流
	 */
	public HashMap<String, String> parseVersionInfo(InputStream is)
			throws Exception {
		// A new map is built on every call, so the parser object keeps no state between calls.
		HashMap<String, String> map = new HashMap<String, String>();
		DocumentBuilderFactory builderFactory = DocumentBuilderFactory
				.newInstance();
		// Uses factory defaults, so parsing is neither namespace-aware nor validating.
		DocumentBuilder builder = builderFactory.newDocumentBuilder();
		Document document = builder.parse(is);
		Element rootElement = document.getDocumentElement();
		// The child list also holds whitespace text nodes between tags, which the ELEMENT_NODE
		// check skips.
		NodeList nodes = rootElement.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element element = (Element) node;
				// An empty element such as <url/> has no first child and is left out of the map,
				// not stored as empty.
				if (element.getFirstChild() == null) {
					continue;
				}
				// Each branch stores under the element's own name, so the key always equals the
				// tag. Names are case-sensitive, so 'EvState' and 'evState' differ.
				if ("version".equals(element.getNodeName())) {
					// When the first child is a nested element rather than text, its node value is
					// null. For example, <version><v>1</v></version> stores null.
					map.put("version", element.getFirstChild().getNodeValue());
				} else if ("name".equals(element.getNodeName())) {
					map.put("name", element.getFirstChild().getNodeValue());
				} else if ("url".equals(element.getNodeName())) {
					map.put("url", element.getFirstChild().getNodeValue());
				} else if ("forceUpdate".equals(element.getNodeName())) {
					map.put("forceUpdate", element.getFirstChild()
							.getNodeValue());
				} else if ("description".equals(element.getNodeName())) {
					map.put("description", element.getFirstChild()
							.getNodeValue());
				}
				else if ("mapState".equals(element.getNodeName())) {
					map.put("mapState", element.getFirstChild().getNodeValue());
				} else if ("evimageState".equals(element.getNodeName())) {
					map.put("evimageState", element.getFirstChild()
							.getNodeValue());
				} else if ("roadNetState".equals(element.getNodeName())) {
					map.put("roadNetState", element.getFirstChild()
							.getNodeValue());
				} else if ("routingState".equals(element.getNodeName())) {
					map.put("routingState", element.getFirstChild()
							.getNodeValue());
				} else if ("tmcState".equals(element.getNodeName())) {
					map.put("tmcState", element.getFirstChild().getNodeValue());
				} else if ("tmcTimesTamp5minState".equals(element.getNodeName())) {
					// The keys must match the XML spelling exactly, including the capital T in
					// 'Tamp'.
					map.put("tmcTimesTamp5minState", element.getFirstChild().getNodeValue());
				} else if ("tmcTimesTamp1minState".equals(element.getNodeName())) {

					map.put("tmcTimesTamp1minState", element.getFirstChild().getNodeValue());
				} else if ("naviTmcState".equals(element.getNodeName())) {
					map.put("naviTmcState", element.getFirstChild()
							.getNodeValue());
				} else if ("searchState".equals(element.getNodeName())) {
					map.put("searchState", element.getFirstChild()
							.getNodeValue());
				} else if ("reverseGeocodingState".equals(element.getNodeName())) {
					map.put("reverseGeocodingState", element.getFirstChild()
							.getNodeValue());
				} else if ("enrouteSearchState".equals(element.getNodeName())) {
					map.put("enrouteSearchState", element.getFirstChild()
							.getNodeValue());
				} else if ("dataStoreState".equals(element.getNodeName())) {
					map.put("dataStoreState", element.getFirstChild()
							.getNodeValue());
				}  else if ("ttsDataStoreState".equals(element.getNodeName())) {
					map.put("ttsDataStoreState", element.getFirstChild()
							.getNodeValue());
				} else if ("enrouteRestrictionState".equals(element.getNodeName())) {
					map.put("enrouteRestrictionState", element.getFirstChild()
							.getNodeValue());
				} else if ("restrictionBrowserState".equals(element.getNodeName())) {
					map.put("restrictionBrowserState", element.getFirstChild()
							.getNodeValue());
				} else if ("dynamic4SState".equals(element.getNodeName())) {
					map.put("dynamic4SState", element.getFirstChild()
							.getNodeValue());
				} else if ("EvState".equals(element.getNodeName())) {
					map.put("EvState", element.getFirstChild().getNodeValue());
				} else if ("graphicState".equals(element.getNodeName())) {
					map.put("graphicState", element.getFirstChild()
							.getNodeValue());
				} else if ("rangeSpiderState".equals(element.getNodeName())) {
					map.put("rangeSpiderState", element.getFirstChild()
							.getNodeValue());
				} else if ("WeatherState".equals(element.getNodeName())) {
					map.put("WeatherState", element.getFirstChild()
							.getNodeValue());
				} else if ("GasState".equals(element.getNodeName())) {
					map.put("GasState", element.getFirstChild().getNodeValue());
				} else if ("ParkingState".equals(element.getNodeName())) {
					map.put("ParkingState", element.getFirstChild()
							.getNodeValue());
				} else if ("trafficEventState".equals(element.getNodeName())) {
					map.put("trafficEventState", element.getFirstChild()
							.getNodeValue());
				} else if ("drawingid".equals(element.getNodeName())) {
					map.put("drawingid", element.getFirstChild()
							.getNodeValue());
				} 
				else if ("isbn".equals(element.getNodeName())) {
					map.put("isbn", element.getFirstChild().getNodeValue());
				}
			}
		}
		// Tags that are absent or empty are simply missing keys, so map.get returns null for them.
		return map;
	}
}
