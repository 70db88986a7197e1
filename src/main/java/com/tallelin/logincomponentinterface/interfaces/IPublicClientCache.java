package com.tallelin.logincomponentinterface.interfaces;

import com.jh.templateinterface.menu.clickbinder.JHMenuItem;

/**
 * Handed in by the login component through ImplerControl.
 */
public interface IPublicClientCache {
	/**
	 * Replaces the domain in the item's addresses with the client's own.
	 */
	void domainReplace(JHMenuItem item);
}
