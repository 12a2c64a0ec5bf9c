package com.android.base.util;

import java.util.List;

/**
 * 回调列表
 */
public class CallbackList {

	private List<Object> items;
	private int capacity;
	
	private CallbackList() { }
	
	
	/**
	 * 创建回调列表
	 */
	public static CallbackList create() {
		
		
		return new CallbackList().withCapacity(4);
	}
	
	/**
	 * 设置回调列表容量
	 */
	public CallbackList withCapacity(int capacity) {
		this.capacity = capacity;
		return this;
	}
	
	/**
	 * 移除回调 
	 */
	public CallbackList remove(Object callback) {
		if(items != null) {
			items.remove(callback);
		}
		return this;
	}
	
	/**
	 * 遍历
	 */
	public <T> CallbackList forEach(Callback<T> call) {
		if(items != null) {
			for(int i = 0; i < items.size(); i ++) {
				// This cast is unchecked, so a wrong T only fails where the callback uses the
				// item.
				call.back((T) items.get(i));
			}
		}
		return this;
	}
	
	public CallbackList clear( ) {
		if(items	!= 	null) {
			items.clear();
			// Once the list is dropped, remove and forEach do nothing while items is null.
			items	=	null;
		}
		return this;
	}
}
