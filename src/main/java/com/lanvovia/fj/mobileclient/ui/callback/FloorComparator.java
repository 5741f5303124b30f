/*
 * Orders floor entities by ascending sort value, and treats them as equal when either one is null.
 */
package com.lanvovia.fj.mobileclient.ui.callback;

import com.lanvovia.fj.mobileclient.model.ArrayFloorEntity;

import java.util.Comparator;

class FloorComparator implements Comparator<ArrayFloorEntity> {
	
	@Override
	public int compare(ArrayFloorEntity h1, ArrayFloorEntity h2) {
		 if(h1 !=null && h2 != null){
			 return h1.getSort() - h2.getSort();
		 }
		 
		return 0;
	}
	

}
