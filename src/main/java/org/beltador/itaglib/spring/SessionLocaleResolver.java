/*
 * Keeps each user's locale in an HTTP session attribute whose name can be changed, extending
 * Spring's session resolver. resolveLocale reads that attribute and, when it is absent, can parse
 * the DAO's default locale text before falling back to the inherited default. It then stores the
 * result, so later requests take it straight from the session. setLocale keeps a locale only if
 * the DAO lists its language and otherwise substitutes the default.
 */
package org.beltador.itaglib.spring;

import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.beltador.itaglib.dao.LocaleDao;
import org.springframework.beans.propertyeditors.LocaleEditor;
import org.springframework.web.util.WebUtils;

public class SessionLocaleResolver extends org.springframework.web.servlet.i18n.SessionLocaleResolver {
	
	protected final Log log = LogFactory.getLog(getClass());
	
	public String customAttributeName = LOCALE_SESSION_ATTRIBUTE_NAME;
	
	public LocaleDao localeDao;
	
	public boolean resolveDefaultFromDao = false;
	
	@Override
	public Locale resolveLocale(HttpServletRequest request) {
		
		Locale locale = (Locale)WebUtils.getSessionAttribute(request, customAttributeName);
		
		if (locale == null) {
			
			// When this flag is on, localeDao must be set, since it is called here without a null
			// check.
			if (resolveDefaultFromDao) {
				
				String localeText = localeDao.getDefaultLocale();
				
				if (localeText != null) {
					LocaleEditor localeEditor = new LocaleEditor();
					localeEditor.setAsText(localeText);
					// LocaleEditor splits text such as "es_ES" into language "es" and country
					// "ES".
					locale = (Locale)localeEditor.getValue();					
				}
				
			}
			
			// Covers both a disabled DAO lookup and a null default text from the DAO.
			if (locale == null)
				locale = determineDefaultLocale(request);
		}
		
		// Written on every call, so a non-null locale also creates a session if none exists yet.
		WebUtils.setSessionAttribute(request, customAttributeName, locale);

		return locale;
	}
	@Override
	public void setLocale(HttpServletRequest request, HttpServletResponse response, Locale locale) {
		// Only the language is checked, so a country variant passes whenever its language is
		// listed.
		// A null locale resets the choice, whatever the DAO offers.
		if (localeDao != null && locale != null) {
			// Entries are compared with bare language codes such as "es", not full tags like
			// "es_ES".
			List<String> idiomas = localeDao.getLocales();
			
			// Languages not offered by the DAO fall back to the default locale
			if (idiomas == null || !idiomas.contains(locale.getLanguage()))
				locale = determineDefaultLocale(request);
		}
		
		// A null locale removes the attribute, so the next resolveLocale works out a default
		// again.
		WebUtils.setSessionAttribute(request, customAttributeName, locale);
	}
	
	public void setCustomAttributeName(String customAttributeName) {
		this.customAttributeName = customAttributeName;
	}
	
	public void setLocaleDao(LocaleDao localeDao) {
		this.localeDao = localeDao;
	}
	
	public void setResolveDefaultFromDao(boolean resolveDefaultFromDao) {
		this.resolveDefaultFromDao = resolveDefaultFromDao;
	}
	
}
