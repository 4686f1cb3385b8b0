/*
 * Interface listing available locale codes and naming a default one.
 */
package org.beltador.itaglib.dao;

import java.util.List;

public interface LocaleDao {
	
	List<String> getLocales();
	
	String getDefaultLocale();
	
}
