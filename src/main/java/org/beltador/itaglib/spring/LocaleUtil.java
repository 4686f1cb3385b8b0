/*
 * Looks up the LocaleResolver that Spring's dispatcher bound to the request and asks it for the
 * request's locale, for code without direct resolver access.
 */
package org.beltador.itaglib.spring;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

public class LocaleUtil {
	
	public static Locale getLocale(HttpServletRequest request) {
		LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver(request);
		return localeResolver.resolveLocale(request);
	}
	
}
