/*
 * Reads one pet care element from an XmlParser into numeric fields and an optional list of
 * PetCareStep objects. parse fills value, speed and the two growth fields, then builds the step
 * list only when the element carries a step attribute.
 */
package com.fenrovel.xml.protocol.bean.pet;

import com.fenrovel.common.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.XmlParseException;
import unnamed.XmlParser;

public class PetCare {

	/**
	 * Set by parse from the growth_experience attribute; holds 0 if parsing falls back.
	 */
	private int growth_experience;

	private int growth_minute;

	private int speed;

	private List stepList;

	private String type;

	private int value;

	public int getGrowth_experience() {
		return growth_experience;
	}

	public int getGrowth_minute() {
		return growth_minute;
	}

	public int getSpeed() {
		return speed;
	}

	public List getStepList() {
		return stepList;
	}

	public String getType() {
		return type;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Each numeric attribute goes through StringUtils.parseInt with 0 as the fallback. type is
	 * never set here and stays as it was. The method always returns true; any error comes out as
	 * XmlParseException.
	 */
	public boolean parse(XmlParser parser) throws XmlParseException {
		this.setValue(StringUtils.parseInt(parser.getAttribute("value"), 0));
		this.setSpeed(StringUtils.parseInt(parser.getAttribute("speed"), 0));
		this.setGrowth_minute(StringUtils.parseInt(parser.getAttribute("growth_minute"), 0));
		this.setGrowth_experience(StringUtils.parseInt(parser.getAttribute("growth_experience"), 0));
		// Without a step attribute, stepList is left untouched, which is null on a new instance.
		if (parser.hasAttribute("step")) {
			this.stepList = new ArrayList(3);
			PetCareStep step = null;
			// The do-while always adds at least one step, then repeats as long as
			// parser.isTextNode() returns true. Each pass parses a fresh PetCareStep from the
			// parser's current position.
			do {
				step = new PetCareStep();
				step.parse(parser);
				stepList.add(step);
			} while (parser.isTextNode());
			parser.isEndElement();
		}
		return true;
	}

	public void setGrowth_experience(int growth_experience) {
		this.growth_experience = growth_experience;
	}

	public void setGrowth_minute(int growth_minute) {
		this.growth_minute = growth_minute;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setStepList(List stepList) {
		this.stepList = stepList;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setValue(int value) {
		this.value = value;
	}

}
