/*
 * Groups the pet data of one account: a PetBean, a PetStatus and two raw lists for care entries
 * and subscriptions. Each member only stores or returns its reference, with no copying.
 */
package com.fenrovel.xml.protocol.bean.pet;

import com.fenrovel.xml.protocol.bean.account.PetBean;

import java.util.List;

public class PetAccountBean {

	private List petCareList;

	private PetBean petData;

	private PetStatus petStatus;

	private List subscribeDataList;

	public List getPetCareList() {
		return petCareList;
	}

	public PetBean getPetData() {
		return petData;
	}

	public PetStatus getPetStatus() {
		return petStatus;
	}

	public List getSubscribeDataList() {
		return subscribeDataList;
	}

	public void setPetCareList(List petCareList) {
		this.petCareList = petCareList;
	}

	public void setPetData(PetBean petData) {
		this.petData = petData;
	}

	public void setPetStatus(PetStatus petStatus) {
		this.petStatus = petStatus;
	}

	public void setSubscribeDataList(List subscribeDataList) {
		this.subscribeDataList = subscribeDataList;
	}
}
