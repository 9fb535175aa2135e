/*
 * Builds an L_Widget from SAX callbacks. The first element seen creates and fills the widget.
 * Every later element becomes a WidgetData chosen by its name and filled through reflection. That
 * data then either takes one of the widget's three single slots or is appended to its list.
 * getWallpaper returns the result after parsing, or null if no element was read.
 */
package com.torsatec.ui.widget.xml;

import com.torsatec.ui.widget.data.WidgetAPmData;
import com.torsatec.ui.widget.data.WidgetBgData;
import com.torsatec.ui.widget.data.WidgetData;
import com.torsatec.ui.widget.data.WidgetDateText;
import com.torsatec.ui.widget.data.WidgetHourData;
import com.torsatec.ui.widget.data.WidgetImageData;
import com.torsatec.ui.widget.data.WidgetLockerToolsData;
import com.torsatec.ui.widget.data.WidgetMinuteData;
import com.torsatec.ui.widget.data.WidgetNumlockerData;
import com.torsatec.ui.widget.data.WidgetTempText;
import com.torsatec.ui.widget.data.WidgetTextData;
import com.torsatec.ui.widget.data.WidgetUnlockerData;
import com.torsatec.ui.widget.data.WidgetWeekText;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.lang.reflect.Method;

/**
 * Reads widgetcontrol.xml. The root element <widget> fills the L_Widget and each child element one
 * WidgetData, by element name: background(1) text(2) hour(3) minute(4) apm(5) week(6) date(7)
 * temp(8) unlocker(9) lockertools(10) numlocker(11) image(12). Every attribute is handed to the
 * setter of the same name ("fontColor" to setFontColor); attributes without a setter are skipped.
 * The root comes first, so its pos (which moves L_Widget.bgx/bgy) is set before the children's.
 */
public class L_WidgetDefaultHandler extends DefaultHandler {

	private static final String[] NAMES = { "background", "text", "hour", "minute", "apm", "week", "date",
			"temp", "unlocker", "lockertools", "numlocker", "image" };

	private L_Widget widget;

	public L_Widget getWallpaper() {
		return widget;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Without namespace processing the local name can be empty, so the qualified name is used
		// instead.
		String name = localName != null && localName.length() > 0 ? localName : qName;
		if (widget == null) {
			widget = new L_Widget();
			set(widget, attributes);
			return;
		}
		// type is the name's position in NAMES plus one; "date", for example, is at index 6 and so
		// gives 7. An unknown name leaves type at 0, for which create returns null, and the
		// element is skipped. Nesting depth is not tracked, so the children of a skipped element
		// are still read as widget children.
		byte type = 0;
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name)) {
				type = (byte) (i + 1);
			}
		}
		WidgetData data = create(type);
		if (data == null) {
			return;
		}
		data.setType(type);
		set(data, attributes);
		// Unlocker, tools and number lock each have a single field, so a second element of one of
		// these kinds replaces the first. Every other kind is appended through addImage in
		// document order.
		if (type == WidgetData.Type_Unlocker) {
			widget.unlockerdata = (WidgetUnlockerData) data;
		} else if (type == WidgetData.Type_Locker_Tools) {
			widget.lockertoolsdata = (WidgetLockerToolsData) data;
		} else if (type == WidgetData.Type_NumLocker) {
			widget.numlockerdata = (WidgetNumlockerData) data;
		} else {
			widget.addImage(data);
		}
	}

	/**
	 * Returns a new instance for the type number, or null for 0 or any number not in the switch.
	 */
	private static WidgetData create(byte type) {
		switch (type) {
		case WidgetData.Type_BackGround:
			return new WidgetBgData();
		case WidgetData.Type_Text:
			return new WidgetTextData();
		case WidgetData.Type_Hour:
			return new WidgetHourData();
		case WidgetData.Type_Minute:
			return new WidgetMinuteData();
		case WidgetData.Type_APm:
			return new WidgetAPmData();
		case WidgetData.Type_Week:
			return new WidgetWeekText();
		case WidgetData.Type_Date:
			return new WidgetDateText();
		case WidgetData.Type_Temp:
			return new WidgetTempText();
		case WidgetData.Type_Unlocker:
			return new WidgetUnlockerData();
		case WidgetData.Type_Locker_Tools:
			return new WidgetLockerToolsData();
		case WidgetData.Type_NumLocker:
			return new WidgetNumlockerData();
		case WidgetData.Type_Image:
			return new WidgetImageData();
		default:
			return null;
		}
	}

	/**
	 * Because getMethod is used, only public setters that take exactly one String are found,
	 * inherited ones included. A setter that takes an int or another type is not matched, and its
	 * attribute is skipped.
	 */
	private static void set(Object target, Attributes attributes) throws SAXException {
		for (int i = 0; i < attributes.getLength(); i++) {
			String attr = attributes.getLocalName(i);
			if (attr == null || attr.length() == 0) {
				attr = attributes.getQName(i);
			}
			Method setter;
			try {
				setter = target.getClass().getMethod("set" + Character.toUpperCase(attr.charAt(0)) + attr.substring(1),
						String.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			// If the setter throws (for example on a number it cannot parse), invoke wraps the
			// error and the whole parse ends with a SAXException that names the attribute and its
			// value.
			try {
				setter.invoke(target, attributes.getValue(i));
			} catch (Exception e) {
				throw new SAXException("bad value of " + attr + ": " + attributes.getValue(i), e);
			}
		}
	}
}
