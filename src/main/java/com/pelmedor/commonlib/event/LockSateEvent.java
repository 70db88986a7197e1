/*
 * Carries one boolean lock state; LockView shows 开启 when it is true and 关闭 otherwise.
 */
package com.pelmedor.commonlib.event;

public class LockSateEvent {
	
	private boolean isState;

	public boolean isState() {
		return isState;
	}

	public void setState(boolean isState) {
		
		this.isState = isState;
	}
	
	

}
