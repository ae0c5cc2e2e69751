/*
 * Carries one weather reading as thirteen String fields: speed, direction, chill, pressure,
 * visibility, humidity, sunrise, sunset, temp, code, high, low and text. Each field has a getter,
 * a setter and a DataField column of the same name, and the record is tagged as
 * DATA_NAME.world_weather. Nothing is parsed, converted or range-checked here, so units and
 * formats are whatever the code setting the values supplies.
 */
package com.fenrovel.common.data.simple.local;

import com.fenrovel.common.data.simple.parent.KnownData;
import com.fenrovel.common.data.simple.util.DATA_NAME;
import com.fenrovel.common.data.simple.util.DataField;

public class WorldWeatherData extends KnownData {
	/**
	 * Every field starts null, so each getter returns null until its setter runs, and callers
	 * formatting a reading must handle any missing value.
	 */
	@DataField(columnName = "speed")
	private String speed = null;
	@DataField(columnName = "direction")
	private String direction = null;
	@DataField(columnName = "chill")
	private String chill = null;
	@DataField(columnName = "pressure")
	private String pressure = null;
	@DataField(columnName = "visibility")
	private String visibility = null;
	@DataField(columnName = "humidity")
	private String humidity = null;
	@DataField(columnName = "sunrise")
	private String sunrise = null;
	@DataField(columnName = "sunset")
	private String sunset = null;
	@DataField(columnName = "temp")
	private String temp = null;
	/**
	 * code is stored beside text with no mapping between them here, so setting one does not update
	 * the other.
	 */
	@DataField(columnName = "code")
	private String code = null;
	@DataField(columnName = "high")
	private String high = null;
	@DataField(columnName = "low")
	private String low = null;
	@DataField(columnName = "text")
	private String text = null;

	public String getChill() {
		return chill;
	}

	public String getCode() {
		return code;
	}

	/**
	 * Fixed tag that distinguishes this record from WorldCityData, which returns
	 * DATA_NAME.world_city.
	 */
	@Override
	public DATA_NAME getDataName() {
		return DATA_NAME.world_weather;
	}

	public String getDirection() {
		return direction;
	}

	public String getHigh() {
		return high;
	}

	public String getHumidity() {
		return humidity;
	}

	public String getLow() {
		return low;
	}

	public String getPressure() {
		return pressure;
	}

	public String getSpeed() {
		return speed;
	}

	public String getSunrise() {
		return sunrise;
	}

	public String getSunset() {
		return sunset;
	}

	public String getTemp() {
		return temp;
	}

	public String getText() {
		return text;
	}

	public String getVisibility() {
		return visibility;
	}

	public void setChill(final String chill) {
		this.chill = chill;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setDirection(final String direction) {
		this.direction = direction;
	}

	public void setHigh(final String high) {
		this.high = high;
	}

	public void setHumidity(final String humidity) {
		this.humidity = humidity;
	}

	public void setLow(final String low) {
		this.low = low;
	}

	public void setPressure(final String pressure) {
		this.pressure = pressure;
	}

	public void setSpeed(final String speed) {
		this.speed = speed;
	}

	public void setSunrise(final String sunrise) {
		this.sunrise = sunrise;
	}

	public void setSunset(final String sunset) {
		this.sunset = sunset;
	}

	public void setTemp(final String temp) {
		this.temp = temp;
	}

	public void setText(final String text) {
		this.text = text;
	}

	public void setVisibility(final String visibility) {
		this.visibility = visibility;
	}
}
