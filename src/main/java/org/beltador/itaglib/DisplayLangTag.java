package org.beltador.itaglib;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.taglibs.standard.tag.common.core.Util;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Writes the display name of a language: the one stored under name in the given scope, or, when
 * name is null, the locale resolved for the request.
 */
public class DisplayLangTag extends TagSupport {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Construeix un nou tag.
	 */
	public DisplayLangTag(){
	}
	
	/**
	 * Nom de la variable que cont√© l'idioma del qual obtenir el nom.
	 */
	protected String name;
	/**
	 * Obte el  nom de la variable que cont√© l'idioma del qual obtenir el nom.
	 * @return nom de la variable
	 */
	public String getName() {
		return name;
	}
	/**
	 * Estableix el  nom de la variable que cont√© l'idioma del qual obtenir el nom.
	 * @param name nom de la variable
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Scope de la variable.
	 */
	protected String scope;
	/**
	 * Obt√© el scope de la variable que cont√© la llista de idiomes.
	 * @return scope de la variable
	 */
	public String getScope() {
    	return scope;
	}
	/**
	 * Estableix el scope de la variable.
	 * @param scope scope de la variable
	 */
	public void setScope(String scope) {
    	this.scope = scope;
	}
	
	
	/**
	 * Indica si la traducci√≥ s'ha de mostrar en l'idioma actual o en el que es deixa el valor de l'atribut value
	 */
	protected boolean useLocale=false;
	/**
	 * Indica si la traducci√≥ s'ha de mostrar en l'idioma actual o en el que es deixa el valor de l'atribut value
	 * @return si la traducci√≥ s'ha de mostrar en l'idioma actual
	 */
	public boolean isUseLocale() {
		return useLocale;
	}
	/**
	 * Indica si la traducci√≥ s'ha de mostrar en l'idioma actual o en el que es deixa el valor de l'atribut value
	 * @param useLocale la traducci√© s'ha de mostrar en l'idioma actual
	 */
	public void setUseLocale(boolean useLocale) {
		this.useLocale = useLocale;
	}
	public int doStartTag() throws JspException {
        // The resolver comes from Spring's request context and serves both the fallback locale and
        // the user's locale for useLocale.
        LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver((HttpServletRequest)pageContext.getRequest());
        Locale locale;
		if (name != null) {
			Object bean = pageContext.getAttribute(name, Util.getScope(scope));
			// If name is set but holds no attribute, nothing is written.
			if (bean == null) return SKIP_BODY;
			String language = bean.toString();
			// Only a language is built, with an empty country; for example "es" becomes a Locale
			// for Spanish with no region.
			locale = new Locale(language, "");
		} else {
			locale = localeResolver.resolveLocale((HttpServletRequest)pageContext.getRequest());
		}
		String display;
		// With useLocale the language is named in the user's language, e.g. "en" for a Spanish
		// user gives "inglés"; otherwise it is named in itself, "English".
		if(useLocale) {
	        Locale userLocale = localeResolver.resolveLocale((HttpServletRequest)pageContext.getRequest());
			display = locale.getDisplayLanguage(userLocale);
		}
		else {
			display = locale.getDisplayLanguage(locale);
		}
		try {
			JspWriter w = pageContext.getOut();
			w.write(display);
		} catch (IOException e) {
			throw new JspException(e);
		}			
		// The tag has no body to evaluate.
		return SKIP_BODY;
	}

	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	@Override
	public void release() {
		// Attributes go back to their declared defaults so a reused instance carries nothing over.
		super.release();
		this.name = null;
		this.scope = null;
		this.useLocale=false;
	}
	
	

}
