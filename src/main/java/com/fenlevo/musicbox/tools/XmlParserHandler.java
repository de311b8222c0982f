/*
 * Builds a province → city → district tree from SAX events. Each start tag creates a fresh node in
 * the current oneWheel, twoWheel or threeWheel field, and its end tag adds that node to its
 * parent. This works only when district is nested inside city, and city inside province, because
 * each end tag adds to whichever parent node is current at that moment. getDataList returns the
 * provinces collected so far.
 */
package com.fenlevo.musicbox.tools;

import com.fenlevo.musicbox.bean.OneWheel;
import com.fenlevo.musicbox.bean.ThreeWheel;
import com.fenlevo.musicbox.bean.TwoWheel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析的工具类 DefaultHandler
 */
public class XmlParserHandler extends DefaultHandler {
	/** 存放xml解析出来的数据集合 */
	private List<OneWheel> provinceList = new ArrayList<OneWheel>();
	/**
	 * These fields hold the node that is currently open at each level. They are replaced on every
	 * matching start tag.
	 */
	OneWheel oneWheel = new OneWheel();
	TwoWheel twoWheel = new TwoWheel();
	ThreeWheel threeWheel = new ThreeWheel();

	public List<OneWheel> getDataList() {
		return provinceList;
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		// Attributes are read by position, not by name: index 0 is taken as the name, and for
		// districts index 1 is taken as the zipcode.
		if (qName.equals("province")) {
			oneWheel = new OneWheel();
			oneWheel.setName(attributes.getValue(0));// 获取第一个属性的值name
			// Each new node gets an empty child list, so the endElement calls below can add
			// children without a null check.
			oneWheel.setCityList(new ArrayList<TwoWheel>());
		} else if (qName.equals("city")) {
			twoWheel = new TwoWheel();
			twoWheel.setName(attributes.getValue(0));
			twoWheel.setDistrictList(new ArrayList<ThreeWheel>());
		}
		else if (qName.equals("district")) {
			threeWheel = new ThreeWheel();
			threeWheel.setName(attributes.getValue(0));
			threeWheel.setZipcode(attributes.getValue(1));
		}

	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

	}
	
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (qName.equals("district")) {
			// A district is added to the city that is open at that moment, and a city to the open
			// province, so every node is attached by the time its parent ends.
			twoWheel.getDistrictList().add(threeWheel);
		}else if (qName.equals("city")) {
			oneWheel.getCityList().add(twoWheel);
		}else if (qName.equals("province")) {
			// A province joins the result list only when its end tag arrives, after all its cities
			// have been added.
			provinceList.add(oneWheel);
		}

	}

}
