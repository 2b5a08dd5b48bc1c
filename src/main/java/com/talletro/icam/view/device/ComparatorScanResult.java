/*
 * Orders scan results strongest first by their four-step level from calculateSignalLevel. Equal
 * levels compare as 0, so the stable Collections.sort keeps their scan order.
 */
package com.talletro.icam.view.device;

import android.net.wifi.ScanResult;

import java.util.Comparator;

class ComparatorScanResult implements Comparator<ScanResult>  { 
	final AddDeviceActivity owner;
	ComparatorScanResult(AddDeviceActivity owner) {
		this.owner = owner;
	} 
    @Override
    public int compare(ScanResult left, ScanResult right) { 
    	 
    	int level1 = AddDeviceActivity.calculateSignalLevel(left.level, 4); 
    	int level2 = AddDeviceActivity.calculateSignalLevel(right.level, 4); 
    	return level1==level2?0:(level1 > level2 ? -1 : 1); 
     
    } 

}
