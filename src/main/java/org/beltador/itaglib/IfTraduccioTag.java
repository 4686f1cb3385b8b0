package org.beltador.itaglib;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.taglibs.standard.tag.common.core.Util;
import org.springframework.web.servlet.LocaleResolver;
import org.springframework.web.servlet.support.RequestContextUtils;

/**
 * Comprova l'exist√©ncia d'una traducci√≥.
 */
public class IfTraduccioTag extends TagSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Nom de la variable que contindr√† la propietat.
	 */
	protected String id;
	/**
	 * Obte el  nom de la variable que contindr√† la propietat.
	 * @return nom de la variable
	 */
	public String getId() {
		return id;
	}
	/**
	 * Estableix el  nom de la variable que contindr√† la propietat.
	 * @param id nom de la variable
	 */
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Value sobra la que s'ha de fer la consulta.
	 */
	protected Object value;
	/**
	 * Obte l'objecte sobre que s'ha de fer la consulta.
	 * @return value de l'objecte.
	 */
	public Object getValue() {
		return value;
	}
	/**
	 * Estableix  l'objecte sobre que s'ha de fer la consulta.
	 * @param value objecte.
	 */
	public void setValue(Object value) {
		this.value = value;
	}

	
	/**
	 * Indica si els caracters s'haurien de transformar, perque no interfereixin en un document xml.
	 */
	protected boolean escapeXml = false;
	/**
	 * Obtinte si els caracters s'haurien de transformar.
	 * @return si els caracters s'haurien de transformar per no interferir en un document xml.
	 */
	public boolean isEscapeXml() {
		return escapeXml;
	}
	/**
	 * Estableix si els caracters s'haurien de transformar.
	 * @param escapeXml si els caracters s'haurien de transformar
	 */
	public void setEscapeXml(boolean escapeXml) {
		this.escapeXml = escapeXml;
	}	
	
	/**
	 * Propietat de la traducci√≥ que obtenir.
	 */
	protected String property;
	/**
	 * Obt√© el  nom de la propietat de la traducci√≥ que obtenir.
	 * @return nom de la propietat
	 */
	public String getProperty() {
		return property;
	}
	/**
	 * Estableix el  nom de la propietat de la traducci√≥ que obtenir.
	 * @param property nom de la propietat
	 */
	public void setProperty(String property) {
		this.property = property;
	}	

	/**
	 * Scope de la variable que contindr√† el value sobre el que es fa la consulta.
	 */
	protected String scope="page";
	/**
	 * Obt√© el scope de la variable que contindr√† el value. Pel defecte √©s page.
	 * @return scope de la variable
	 */
	public String getScope() {
    	return scope;
	}
	/**
	 * Estableix el scope de la variable que contindr√† el value.
	 * @param scope scope de la variable
	 */
	public void setScope(String scope) {
    	this.scope = scope;
	}
	
	/**
	 * Indica si es pot utilitzat la traducci√≥ per defecte si no hi ha a la taula 
	 * de traduccions en el idioma actual
	 */
	protected boolean useDefault=true;
	/**
	 * Indica si es pot utilitzar una traducci√≥ per defecte si no hi ha a la taula 
	 * de traduccions en el idioma actual
	 * @return si es pot utilitzar la traducci√≥ per defecte
	 */
	public boolean isUseDefault() {
		return useDefault;
	}
	/**
	 * Indica si es pot utilitzar una traducci√≥ per defecte si no hi ha a la taula 
	 * de traduccions en el idioma actual
	 * @param useDefault si es pot utilitzar la traducci√≥ per defecte
	 */
	public void setUseDefault(boolean useDefault) {
		this.useDefault = useDefault;
	}	
	
	
	/**
	 * Evaluates the body only if the translation property has a value; that value is stored under
	 * id, or under the property name when id is null.
	 */
	public int doStartTag() throws JspException {
		try{
	        LocaleResolver localeResolver = RequestContextUtils.getLocaleResolver((HttpServletRequest)pageContext.getRequest());
	        Locale locale = localeResolver.resolveLocale((HttpServletRequest)pageContext.getRequest());
			String lang = locale.getLanguage();
			boolean usingDefault = false;
			// value must expose a mapped property "traducciones" keyed by language code, e.g.
			// "ca", and a simple property "traduccion" as the default translation.
			Object traduccion = PropertyUtils.getMappedProperty(value, Constants.TRADUCCIONES, lang);
			if (traduccion==null  && this.useDefault) {
				traduccion = PropertyUtils.getSimpleProperty(value, Constants.TRADUCCION);
				usingDefault = true;
			}
			// If there is neither a translation for the language nor an allowed default, the body
			// is skipped.
			if (traduccion==null) return SKIP_BODY;
			
			Object resultado = null;
			try {
			// A failure reading the property is treated as no value.
			resultado = PropertyUtils.getProperty(traduccion, property);
			} catch (Throwable t) {}
			// A null or empty value from the language translation gets one retry on the default
			// translation. usingDefault prevents the retry when the first lookup already used the
			// default.
			if ((resultado==null || "".equals(resultado.toString())) && !usingDefault && this.useDefault) {
				traduccion = PropertyUtils.getSimpleProperty(value, Constants.TRADUCCION);
				try {
				resultado = PropertyUtils.getProperty(traduccion, property);
				} catch (Throwable t) {}
				usingDefault=true;
			}			
		
		// Only null skips the body, so an empty string still evaluates it.
		if (resultado==null) return SKIP_BODY;
		
        // scope defaults to page, so each request keeps its own result.
        pageContext.setAttribute((this.id==null)?this.property:this.id, resultado, Util.getScope(scope));
		return EVAL_BODY_INCLUDE;
		
		}catch(Throwable e) {
		      // Errors from the lookups on value surface as JspException.
		      throw new JspException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.TagSupport#release()
	 */
	@Override
	public void release() {
		super.release();
		this.id = null;
        this.value = null;
        this.property=null;
        this.scope = null;
        this.useDefault=true;
	}	
		
	

}
